/*
 * Makes RegisterActivity list vouchers of type "Receipt" under the receipt register's title
 * string.
 */
package com.renrira.ssms.accounts;

import com.renrira.ssms.R;

public class ReceiptRegisterActivity extends RegisterActivity {

    @Override
    protected String getType() {
        return "Receipt";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fee_receipt_register;
    }
}
