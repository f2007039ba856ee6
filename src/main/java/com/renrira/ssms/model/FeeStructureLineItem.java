/*
 * One fee head of an installment: its title, due date as text, amount and remarks.
 */
package com.renrira.ssms.model;

import lombok.Getter;

@Getter
public class FeeStructureLineItem {
    private String title;
    private String due_date;
    private double amount;
    private String remarks;
}
