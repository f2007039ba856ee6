/*
 * Supplies AccountBookActivity with the account id "bank" and the bank book's title string.
 */
package com.renrira.ssms.accounts;

import com.renrira.ssms.R;

public class BankBookActivity extends AccountBookActivity {

    @Override
    protected String getAccountId() {
        return "bank";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fee_bank_book;
    }
}
