package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A row of a student's fee ledger: a fee charged (debit) or received (credit) in a session, or the
 * footer row with the ledger's totals.
 */
@Getter
@Setter
public class LedgerFeeTransaction {
    private long pk;
    private String session;
    private double opening_balance_value;
    private String voucher_date;
    private String name;
    private String class_name;
    private String father_name;
    private String mobile;
    private String receipt_no;
    private double debit;
    private double credit;
    private double balance;
    private String discount;
    private String paid_amount;
    /**
     * A footer row carries debit_total, credit_total and closing_balance; other rows use debit,
     * credit and balance.
     */
    private boolean footer;
    private double debit_total;
    private double credit_total;
    private double closing_balance;
    /**
     * Marked transient, so Gson skips it; it holds only the row's expanded state on screen.
     */
    private transient boolean expanded;
}
