/*
 * Supplies AccountBookActivity with the account id "expense" and the expense book's title string.
 */
package com.renrira.ssms.accounts;

import com.renrira.ssms.R;

public class ExpenseBookActivity extends AccountBookActivity {

    @Override
    protected String getAccountId() {
        return "expense";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fee_expense_book;
    }
}
