package com.renrira.ssms.student.model;

import lombok.Getter;

/**
 * What is left unpaid of an earlier session.
 */
@Getter
public class PreviousFee {
    private String session;
    /**
     * amount is what is left unpaid of that session.
     */
    private double amount;
}
