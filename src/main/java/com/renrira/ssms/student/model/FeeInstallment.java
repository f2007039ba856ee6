package com.renrira.ssms.student.model;

import lombok.Getter;

/**
 * An installment still to be paid; due once its due date has come.
 */
@Getter
public class FeeInstallment {
    private String name;
    private double amount;
    /**
     * due comes with the data. Nothing here compares due_date with today.
     */
    private boolean due;
    private String start_date;
    private String due_date;
}
