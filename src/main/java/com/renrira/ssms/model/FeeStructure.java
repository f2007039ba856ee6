package com.renrira.ssms.model;

import lombok.Getter;

/**
 * An installment of the fee structure, with the fee heads it charges.
 */
@Getter
public class FeeStructure {
    private String title;
    private double amount;
    /**
     * This is null if the server sends no items for the installment.
     */
    private FeeStructureLineItem[] items;
}
