/*
 * Supplies AccountBookActivity with the account id "cash" and the cash book's title string.
 */
package com.renrira.ssms.accounts;

import com.renrira.ssms.R;

public class CashBookActivity extends AccountBookActivity {

    @Override
    protected String getAccountId() {
        return "cash";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fee_cash_book;
    }
}
