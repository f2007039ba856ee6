package com.renrira.ssms.model;

import lombok.Getter;

/**
 * One fee figure of the fee settings' grid ("total_fee", "paid_fee", "next_installment", ...),
 * with how its detail is shown.
 */
@Getter
public class FeeSegment {
    private String type;
    private int since_version;
    private boolean hide_detail;
    private boolean hide_heads;
    private boolean download_receipt;

    /**
     * Built from a type alone, with every flag false and since_version 0.
     */
    public FeeSegment(String type) {
        this.type = type;
    }
}
