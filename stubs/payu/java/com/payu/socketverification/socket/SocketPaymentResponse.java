// Stand-in for PayU's com.payu.socketverification.socket.SocketPaymentResponse.
package com.payu.socketverification.socket;

import lombok.Setter;

/** The push-verification settings of an initiate answer. */
@Setter
public class SocketPaymentResponse {
    private String upiPushDisabled;
    private String pushServiceUrl;
    private String upiServicePollInterval;
    private String sdkUpiPushExpiry;
    private String sdkUpiVerificationInterval;
}
