// Stand-in for the PayU UPI SDK's com.payu.upisdk.upiintent.TimeoutRunnable.
package com.payu.upisdk.upiintent;

import com.payu.upisdk.UpiConfig;

import java.util.TimerTask;

/**
 * Runs on the UI thread when the UPI app has not come back in time: the timer task is spent and
 * the payment is reported to the merchant as failed.
 */
class TimeoutRunnable implements Runnable {
    static final String TIMEOUT_RESULT = "{\"result\":{\"status\":\"failure\",\"unmappedstatus\":\"timeout\"}}";

    private final TimerTask task;

    TimeoutRunnable(TimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.cancel();
        if (UpiConfig.SINGLETON.paymentCallback != null) {
            UpiConfig.SINGLETON.paymentCallback.onPaymentFailure(TIMEOUT_RESULT, null);
        }
    }
}
