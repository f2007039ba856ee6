// Stand-in for the PayU UPI SDK's com.payu.upisdk.PaymentOption (not served by in.payu:payu-sdk 5.4.0).
package com.payu.upisdk;

/** How a UPI payment is made: in a UPI app on the phone, or as a collect request to a VPA. */
public enum PaymentOption {
    UPI_INTENT,
    UPI_COLLECT
}
