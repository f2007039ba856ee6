/*
 * Supplies AccountBookActivity with the account id "income" and the income book's title string.
 */
package com.renrira.ssms.accounts;

import com.renrira.ssms.R;

public class IncomeBookActivity extends AccountBookActivity {

    @Override
    protected String getAccountId() {
        return "income";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fee_income_book;
    }
}
