package com.renrira.ssms.accounts.model;

import lombok.Getter;
import lombok.ToString;

/**
 * A transaction of an account book: the amount on its debit or its credit side.
 */
@Getter
@ToString
public class AccountTransaction {
    private long pk;
    private String date;
    private String narration;
    private String account;
    /**
     * Both sides stay as the server's strings; no arithmetic is done on them here.
     */
    private String debit;
    private String credit;
}
