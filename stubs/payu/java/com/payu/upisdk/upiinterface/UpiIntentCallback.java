// Stand-in for the PayU UPI SDK's com.payu.upisdk.upiinterface.UpiIntentCallback.
package com.payu.upisdk.upiinterface;

import com.payu.upisdk.upiintent.PaymentResponse;

/** Implemented by the activity that hosts a UPI-intent payment. */
public interface UpiIntentCallback {
    /** The payment service's answer to the initiate request; null when it could not be read. */
    void onInitiateResponse(PaymentResponse response);
}
