/*
 * The activity never shows content of its own and drives the payment in four steps. onCreate
 * builds the handler with the parameters and registers itself as the global payment callback. It
 * then posts the same parameters on a thread-pool task so the main thread is not blocked. The
 * initiate answer launches a UPI app. That app's result triggers a verify request, whose outcome
 * arrives through onPaymentSuccess or onPaymentFailure. Both end the activity through finishWith.
 */
package com.payu.upisdk.upiintent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.upisdk.UpiConfig;
import com.payu.upisdk.upiinterface.UpiIntentCallback;

/**
 * Example of the caller's part of a UPI-intent payment: posts the payment parameters
 * ({@link #EXTRA_PARAMS}) to the payment service ({@link #EXTRA_URL}), opens the first UPI app the
 * service offers, has the outcome verified when the app comes back, and finishes with RESULT_OK
 * only when the service answers that the payment succeeded.
 */
public class UpiIntentExampleActivity extends Activity implements UpiIntentCallback, UpiConfig.PaymentCallback {
    public static final String EXTRA_PARAMS = "paymentParams";
    public static final String EXTRA_URL = "initiateUrl";
    public static final String EXTRA_RESULT = "result";

    /**
     * Shared by the initiate task, the app launch and the verify request, so it must exist before
     * the network task starts.
     */
    UpiIntentHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        handler = new UpiIntentHandler(this, params);
        // Registered before any request goes out, so the verify outcome has a receiver when it
        // arrives.
        UpiConfig.SINGLETON.paymentCallback = this;

        PayUNetworkAsyncTaskData initiate = new PayUNetworkAsyncTaskData();
        initiate.setHttpMethod("POST");
        initiate.setUrl(getIntent().getStringExtra(EXTRA_URL));
        initiate.setPostData(params);
        new PayUNetworkAsyncTask(handler, "initiate").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, initiate);
    }

    @Override
    public void onInitiateResponse(PaymentResponse response) {
        // A null response or a null app list ends the payment as a failure, with no result string.
        if (response != null && response.apps != null) {
            handler.launchUpiApp(response.apps.get(0).getPackageName());
        } else {
            onPaymentFailure(null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled. Any result code other than RESULT_OK, including a back
        // press, is verified as "cancel" with "user_cancelled".
        if (requestCode == 101) {
            boolean ok = resultCode == RESULT_OK;
            handler.sendVerifyRequest(ok ? "success" : "cancel", ok ? "" : "user_cancelled");
        }
    }

    @Override
    public void onPaymentSuccess(String payuResult, String merchantResult) {
        finishWith(RESULT_OK, payuResult);
    }

    @Override
    public void onPaymentFailure(String payuResult, String merchantResult) {
        finishWith(RESULT_CANCELED, payuResult);
    }

    @Override
    public void onCommandResponse(String response, String command) {
    }

    /**
     * The result string is null when the initiate step failed, so callers must allow a missing
     * EXTRA_RESULT value.
     */
    private void finishWith(int resultCode, String payuResult) {
        setResult(resultCode, new Intent().putExtra(EXTRA_RESULT, payuResult));
        finish();
    }
}
