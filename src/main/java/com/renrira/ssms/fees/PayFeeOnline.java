package com.renrira.ssms.fees;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.base.MenuScreenActivity;

/**
 * The pay-fee menu's target: makePayment opens the online fee payment.
 */
public class PayFeeOnline extends MenuScreenActivity {

    /**
     * Opens the online fee payment screen above the caller, with no extras.
     */
    public static void makePayment(Context context) {
        context.startActivity(new Intent(context, OnlineFeePaymentActivity.class));
    }
}
