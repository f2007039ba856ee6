// Stand-in for the PayU UPI SDK's com.payu.upisdk.upiintent.PaymentResponse.
package com.payu.upisdk.upiintent;

import com.payu.socketverification.socket.SocketPaymentResponse;

import java.util.List;

/** The payment service's answer to the initiate request. */
public class PaymentResponse {
    public String merchantName;
    public String merchantVpa;
    public String referenceId;
    public String returnUrl;
    public String amount;
    public String token;
    public String intentSdkCombineVerifyAndPayButton;
    public String disableIntentSeamlessFailure;
    public String txnId;
    public List<UpiAppInfo> apps;
    public String vpaRegex;
    public SocketPaymentResponse socketPaymentResponse;
    public String result;
    public String message;
    public int status;
}
