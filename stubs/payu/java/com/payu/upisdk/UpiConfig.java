// Stand-in for the PayU UPI SDK's com.payu.upisdk.UpiConfig (upisdk 1.5.3 is not the version called).
package com.payu.upisdk;

/** The UPI SDK's shared settings: the verify URL, the merchant's payment callback and the progress dialog's message. */
public enum UpiConfig {
    SINGLETON;

    public String returnUrl;
    public PaymentCallback paymentCallback;
    /** The message the progress dialog shows; null lets the dialog take it from the activity. */
    public CharSequence progressDialogSettings;

    /** The merchant's side: the payment outcome, and replies to commands. */
    public interface PaymentCallback {
        void onPaymentSuccess(String payuResult, String merchantResult);

        void onPaymentFailure(String payuResult, String merchantResult);

        void onCommandResponse(String response, String command);
    }
}
