package com.renrira.ssms.accounts.model;

import lombok.Getter;

/**
 * A payment or receipt voucher of the finance registers.
 */
@Getter
public class PaymentDetail {
    private long pk;
    private String date;
    private String account;
    /**
     * Snake case so that Gson matches the JSON key as it stands.
     */
    private String effected_accounts;
    private String narration;
    private double amount;
}
