package com.renrira.ssms.student.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A student's fees of one fee type: earlier sessions' dues, the late fee and the installments
 * still to pay, with the amount the screen works out to pay.
 */
@Getter
@Setter
public class StudentFeeInstallmentDetail {
    private List<FeeInstallment> installments;
    private List<PreviousFee> previous_fee;
    private double late_fee;
    private double fee_paid;
    private String end_date;
    /**
     * transient keeps these three out of Gson's reading and writing. They start at 0 and false
     * until the screen sets them.
     */
    private transient double payableAmount;
    private transient double selectedPayableAmount;
    private transient boolean part_payment;
}
