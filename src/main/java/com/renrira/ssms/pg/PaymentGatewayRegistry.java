package com.renrira.ssms.pg;

import com.renrira.ssms.base.BaseActivity;

/**
 * The payment gateways that the app can pay through, by the id the school's settings name them
 * with.
 */
public final class PaymentGatewayRegistry {

    private PaymentGatewayRegistry() {
    }

    /**
     * The gateway's handler for a payment from the activity, or null for a gateway the app cannot
     * pay through.
     */
    public static PaymentHandler get(BaseActivity activity, String gatewayId) {
        // gatewayId must not be null, because a switch on a null String throws. Ids match exactly
        // and are case-sensitive.
        switch (gatewayId) {
            case "payu":
                return new PayuHandler(activity);
            case "razorpay":
                return new RazorpayHandler(activity);
            default:
                return null;
        }
    }
}
