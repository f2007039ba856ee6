// Stand-in for PayU's com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface.
package com.payu.socketverification.interfaces;

public interface PayuNetworkAsyncTaskInterface {
    /** The answer's body, or null when the request failed; subType is the one the task was made with. */
    void onPayuNetworkAsyncTaskResponse(String response, String subType);
}
