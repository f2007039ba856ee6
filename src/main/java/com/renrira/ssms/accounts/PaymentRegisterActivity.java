/*
 * Makes RegisterActivity list vouchers of type "Payment" under the payment register's title
 * string.
 */
package com.renrira.ssms.accounts;

import com.renrira.ssms.R;

public class PaymentRegisterActivity extends RegisterActivity {

    @Override
    protected String getType() {
        return "Payment";
    }

    @Override
    protected int getTitleRes() {
        return R.string.fee_payment_register;
    }
}
