package com.renrira.ssms.fees.model;

import lombok.Getter;

/**
 * A fee receipt of the school's receipts list; group names the list's section and groupTotal its
 * total.
 */
@Getter
public class SchoolFeeReceipt {
    private long pk;
    private String receipt_no;
    private String name;
    private String class_name;
    private String admission_no;
    private String session;
    private String payment_mode;
    /**
     * paid_amount, balance and groupTotal are numbers, while discount and late_charges are kept as
     * the text received.
     */
    private double paid_amount;
    private String discount;
    private String late_charges;
    private double balance;
    private String group;
    private double groupTotal;
}
