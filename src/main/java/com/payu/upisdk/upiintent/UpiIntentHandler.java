/*
 * Drives a UPI payment inside the hosting activity. It takes the initiate response, opens a UPI
 * app through an intent, then posts a verify request to a return URL and reports the verified
 * outcome. Every network reply comes back through onPayuNetworkAsyncTaskResponse and is routed by
 * subType "initiate", "VERIFY" or "command_request". The initiate branch fills the merchant,
 * amount, token and return-URL fields that launchUpiApp and sendVerifyRequest read later, so those
 * calls rely on it having run first. Final outcomes go to UpiConfig.SINGLETON.paymentCallback, and
 * a twenty-minute timer started at launch is cancelled once a verify response arrives.
 */
package com.payu.upisdk.upiintent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.payu.payuanalytics.analytics.PayUAnalytics;
import com.payu.socketverification.bean.PayUNetworkAsyncTaskData;
import com.payu.socketverification.core.PayUNetworkAsyncTask;
import com.payu.socketverification.interfaces.PayuNetworkAsyncTaskInterface;
import com.payu.socketverification.socket.SocketPaymentResponse;
import com.payu.socketverification.widgets.PayUProgressDialog;
import com.payu.upisdk.PaymentOption;
import com.payu.upisdk.UpiConfig;
import com.payu.upisdk.upiinterface.UpiIntentCallback;
import com.payu.upisdk.util.UpiLogger;
import com.payu.upisdk.util.UpiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the network callback so that the PayUNetworkAsyncTask created in sendVerifyRequest
 * delivers its reply back to this object.
 */
public final class UpiIntentHandler implements PayuNetworkAsyncTaskInterface {


    public String statusText;
    public String paymentParams;
    PayUProgressDialog progressDialog;
    /**
     * Passed unchanged to onCommandResponse with every command_request reply, so the listener
     * receives it next to the response.
     */
    public String commandKey = "payu_command";
    public PayUAnalytics analytics;
    public Activity activity;
    private UpiUtils utils;
    private UpiIntentCallback callback;
    // UPI Intent Params
    private String intentUriData;
    private String merchantName;
    private String amount;
    private String returnUrl;
    private String merchantVpa;
    private String referenceId;
    private String token;
    private boolean isUpiIntent; // Selects the verify request format: token/action for UPI intent,
    // txnStatus/failureReason otherwise
    private Timer timeoutTimer;

    /**
     * The activity must implement UpiIntentCallback, or the cast throws ClassCastException. token
     * stays null until an initiate response sets it.
     */
    UpiIntentHandler(Activity activity, String paymentParams) {
        this.activity = activity;
        this.paymentParams = paymentParams;
        utils = new UpiUtils();
        callback = (UpiIntentCallback) activity;
        // Fixed at construction, this decides whether sendVerifyRequest posts token/action or
        // txnStatus/failureReason.
        isUpiIntent = utils.getPaymentOption(paymentParams) == PaymentOption.UPI_INTENT;
        analytics = PayUAnalytics.getInstance(activity.getApplicationContext(), "local_cache_analytics");
    }


    /**
     * Same as the constructor above, except that the token is set up front, so a verify for a UPI
     * intent can be sent without an initiate reply.
     */
    UpiIntentHandler(Activity activity, String paymentParams, String token) {
        this.token = token;
        this.activity = activity;
        this.paymentParams = paymentParams;
        utils = new UpiUtils();
        callback = (UpiIntentCallback) activity;
        isUpiIntent = utils.getPaymentOption(paymentParams) == PaymentOption.UPI_INTENT;
        analytics = PayUAnalytics.getInstance(activity.getApplicationContext(), "local_cache_analytics");
    }


    /**
     * The context must really be an Activity or the cast fails. Only activity and analytics are
     * set here, while utils, callback and paymentParams stay null.
     */
    public UpiIntentHandler(Context applicationContext) {
        activity = (Activity) applicationContext;
        analytics = PayUAnalytics.getInstance(applicationContext.getApplicationContext(),"local_cache_analytics");
    }


    /**
     * Launching the supporting upi app
     *
     * @param key: packageName
     */
    final void launchUpiApp(String key) {

        Intent launchIntent = new Intent();
        launchIntent.setPackage(key);
        UpiLogger.log("Class Name: "+getClass().getCanonicalName()+"Package name Generic Intent " + key);
        launchIntent.setAction(Intent.ACTION_VIEW);

        // Uses the amount from the initiate reply when present. When it is null or empty, it falls
        // back to the "amount" value parsed from paymentParams.
        String txnAmount = TextUtils.isEmpty(amount) ? utils.getParamValue(paymentParams, "amount") : amount;

        if (intentUriData != null && intentUriData.length() > 0) {
            launchIntent.setData(Uri.parse("upi://pay" + "?" + intentUriData));
        } else {
            // With no server intent data, the URI is built from the separate fields, with txnId
            // from paymentParams and the currency fixed to INR.
            launchIntent.setData(Uri.parse(utils.buildUpiPaymentUri(merchantVpa, merchantName, txnAmount,
                    utils.getParamValue(paymentParams, "txnId"), referenceId, "INR")));
        }

        // Nothing is launched and no timer starts when the activity is finishing or destroyed, so
        // a call at that point is silently ignored.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // The UPI app's result returns to the activity's onActivityResult under request code
            // 101.
            activity.startActivityForResult(launchIntent,
                    101);

            // Cancelling the earlier timer first keeps a repeated launch from leaving two timeouts
            // running.
            if (timeoutTimer != null) {
                new UpiUtils().cancelTimer(timeoutTimer);
            }
            timeoutTimer = new Timer();
            // The delay is 20 * 60 * 1000 = 1,200,000 ms, which is twenty minutes. The task runs
            // on the Timer's own thread and so hops to the UI thread before acting.
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        // Posts TimeoutRunnable with this TimerTask, and only if the activity is
                        // still alive when the timer fires.
                        activity.runOnUiThread(new TimeoutRunnable(this));
                        }
                }
            }, 20 * 60 * 1000);
        }
    }


    /**
     * This method sends the verify request based on the params passed.
     */
    final void sendVerifyRequest(String status, String failureReason) {
        String params;
        // Chooses the returnUrl field when it is non-null, otherwise
        // UpiConfig.SINGLETON.returnUrl. When both are null, no dialog is shown, no request is
        // sent and no callback fires.
        String postUrl = returnUrl == null ? UpiConfig.SINGLETON.returnUrl != null ?
                UpiConfig.SINGLETON.returnUrl : null : returnUrl;

        if (postUrl != null) {
            showProgressDialog();
            if (!isUpiIntent) {
                // Non-intent format: status "fail" with reason "x" yields
                // "txnStatus=fail&failureReason=x". The values are joined as given, without URL
                // encoding.
                params = "txnStatus" + "=" + status + "&" +
                        "failureReason" + "=" + failureReason;
            } else {

                // "cancel" maps to cancelTxn and "fail" to failTxn, ignoring case. Any other
                // status, "success" included, maps to finish.
                String action = status.equalsIgnoreCase("cancel") ? "cancelTxn" :
                        (status.equalsIgnoreCase("fail") ? "failTxn" : "finish");
                params = "token=" + token + "&" + "action=" + action +
                        "&failureReason=" + failureReason;
            }


            //Log the failed reason to analytics
            if (!status.equalsIgnoreCase("SUCCESS")) {
                // Only non-success statuses log their failure reason, and only while the activity
                // is alive. The merchant key and txnid come from the parsed paymentParams.
                if (activity!=null && !activity.isDestroyed() && !activity.isFinishing())
                    analytics.log(utils.getAnalyticsEvent(activity.getApplicationContext(),
                        "txn_error_reason",
                        failureReason, utils.getParamsMap(paymentParams).get("key"),
                        utils.getParamsMap(paymentParams).get("txnid")));
            }

            // The request is tagged "VERIFY" so its reply is routed to the VERIFY case of
            // onPayuNetworkAsyncTaskResponse.
            PayUNetworkAsyncTaskData payUNetworkAsyncTaskData = new PayUNetworkAsyncTaskData();
            payUNetworkAsyncTaskData.setHttpMethod("POST");
            payUNetworkAsyncTaskData.setPostData(params);
            payUNetworkAsyncTaskData.setUrl(postUrl);
            PayUNetworkAsyncTask payUNetworkAsyncTask = new PayUNetworkAsyncTask(this,
                    "VERIFY");
            // The thread-pool executor lets this request run alongside other AsyncTasks rather
            // than waiting in the serial queue.
            payUNetworkAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    payUNetworkAsyncTaskData);
        }
    }


    /**
     * Returns null, not an empty list, for a null or empty array. Entries that are not JSON
     * objects are skipped, and a missing name or package becomes an empty string.
     */
    private static List<UpiAppInfo> parseApps(JSONArray appsArray) {

        if (appsArray != null && appsArray.length() > 0) {

            List<UpiAppInfo> appDetailsList = new ArrayList<>();

            for (int i = 0; i < appsArray.length(); i++) {

                try {
                    JSONObject appDetail = appsArray.getJSONObject(i);
                    appDetailsList.add(new UpiAppInfo(appDetail.optString("name"),
                            appDetail.optString("package")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return appDetailsList;
        } else {

            return null;
        }
    }


    /**
     * Reads result.status from the verify JSON. For input {"result":{"status":"success"}} it
     * returns "success", and invalid JSON or a missing key gives "failure".
     */
    private static String extractStatus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("result")) {
                JSONObject resultObject = jsonObject.getJSONObject
                        ("result");

                // "Status".toLowerCase() is "status", so the lookup is case-sensitive on the
                // lowercase key.
                if (resultObject.has("Status".toLowerCase())) {
                    return resultObject.getString("Status".toLowerCase());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "failure";
    }




    /**
     * Works like extractStatus but reads result.unmappedstatus. Its value is only sent to
     * analytics and never decides success.
     */
    private static String extractUnmappedStatus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("result")) {
                JSONObject resultObject = jsonObject.getJSONObject
                        ("result");

                if (resultObject.has("unmappedstatus".toLowerCase())) {
                    return resultObject.getString("unmappedstatus".toLowerCase());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "failure";
    }


    @Override
    public final void onPayuNetworkAsyncTaskResponse(String response, String subType) {
        // The dialog is dismissed only while the activity is alive. Otherwise the reference is
        // kept and showProgressDialog reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {

            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        // Handles the responses of the initiate, verify and command requests
        if (response != null) {

            // subType must not be null, because a switch on a null String throws
            // NullPointerException. Unknown subTypes fall through with no action.
            switch (subType) {

                // SocketResponse for initiating
                case "initiate":
                    UpiLogger.log("Class Name: "+getClass().getCanonicalName()+"cbAsynTaskResponse: "+response);
                    if (subType != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string for missing keys, so these fields
                            // become "" rather than null. An absent returnUrl is therefore stored
                            // as "", which sendVerifyRequest picks over the config value.
                            merchantName = jsonObject.optString("merchantName");
                            intentUriData = jsonObject.optString("intentURIData");
                            returnUrl = jsonObject.optString("returnUrl");
                            // Stored on the shared singleton so that a later handler whose own
                            // returnUrl is null can still post its verify request.
                            UpiConfig.SINGLETON.returnUrl = returnUrl;
                            merchantVpa = jsonObject.optString("merchantVpa");
                            referenceId = jsonObject.optString("referenceId");
                            amount = jsonObject.optString("amount");
                            String txnId = jsonObject.optString("txnId");
                            token = jsonObject.optString("token");
                            String upiPushDisabled = jsonObject.optString("upiPushDisabled");
                            String pushServiceUrl = jsonObject.optString("pushServiceUrl");
                            String upiServicePollInterval = jsonObject.optString("upiServicePollInterval");
                            String sdkUpiPushExpiry = jsonObject.optString("sdkUpiPushExpiry");
                            String sdkUpiVerificationInterval = jsonObject.optString("sdkUpiVerificationInterval");
                            String disableIntentSeamlessFailure = jsonObject.optString("disableIntentSeamlessFailure");
                            String intentSdkCombineVerifyAndPayButton = jsonObject.optString("intentSdkCombineVerifyAndPayButton");

                            // May be null when the reply has no apps array or an empty one.
                            List<UpiAppInfo> upiAppInfoList = parseApps(jsonObject.optJSONArray("apps"));

                            String vpaRegex = jsonObject.optString("vpaRegex");
                            String socketResult = jsonObject.optString("result");
                            String errorMessage = jsonObject.optString("message");
                            // optInt yields 0 when the status key is missing or not numeric.
                            int status = jsonObject.optInt("Status".toLowerCase());

                            // Log all UPI related fields
                            String upiFields =
                                    merchantName + " | " +
                                            intentUriData + " | " +
                                            returnUrl + " | " +
                                            merchantVpa + " | " +
                                            referenceId + " | " +
                                            " | " + amount + " | " +
                                            token + " | " +
                                            " | " + txnId + " | " +
                                            upiPushDisabled + " | " +
                                            pushServiceUrl + " | " +
                                            " | " + upiServicePollInterval + " | " +
                                            sdkUpiPushExpiry + " | " +
                                            sdkUpiVerificationInterval + " | " +
                                            disableIntentSeamlessFailure + " | " +
                                            intentSdkCombineVerifyAndPayButton + " | " +
                                            socketResult + " | " +
                                            socketResult + " | " +
                                            errorMessage + " | " +
                                            status;

                            // The joined string is logged as one analytics event, with key and
                            // txnid taken from the parsed paymentParams.
                            if (activity!=null && !activity.isDestroyed() && !activity.isFinishing())
                                analytics.log(utils.getAnalyticsEvent(activity.getApplicationContext(),
                                "payment_response_fields",
                                upiFields, utils.getParamsMap(paymentParams).get("key"),
                                utils.getParamsMap(paymentParams).get("txnid")));
                            // Set the response
                            PaymentResponse paymentResponse = new PaymentResponse();
                            paymentResponse.merchantName = merchantName;
                            paymentResponse.merchantVpa = merchantVpa;
                            paymentResponse.referenceId = referenceId;
                            paymentResponse.returnUrl = returnUrl;
                            paymentResponse.amount = amount;
                            paymentResponse.token = token;
                            paymentResponse.returnUrl = returnUrl;
                            // Copied only when the value is non-empty and not the literal text
                            // "null", so an absent or JSON-null value leaves the field at its
                            // default.
                            if (!TextUtils.isEmpty(intentSdkCombineVerifyAndPayButton) && !intentSdkCombineVerifyAndPayButton.equalsIgnoreCase("null")) {
                                paymentResponse.intentSdkCombineVerifyAndPayButton = intentSdkCombineVerifyAndPayButton;
                            }

                            paymentResponse.disableIntentSeamlessFailure = disableIntentSeamlessFailure;
                            paymentResponse.txnId = txnId;
                            paymentResponse.apps = upiAppInfoList;
                            paymentResponse.vpaRegex = vpaRegex;

                            // Socket Fields
                            SocketPaymentResponse socketResponse = new SocketPaymentResponse();
                            socketResponse.setUpiPushDisabled(upiPushDisabled);
                            socketResponse.setPushServiceUrl(pushServiceUrl);
                            socketResponse.setUpiServicePollInterval(upiServicePollInterval);
                            socketResponse.setSdkUpiPushExpiry(sdkUpiPushExpiry);
                            socketResponse.setSdkUpiVerificationInterval(sdkUpiVerificationInterval);
                            paymentResponse.socketPaymentResponse = socketResponse;

                            paymentResponse.result = socketResult;
                            paymentResponse.message = errorMessage;
                            paymentResponse.status = status;


                            // The callback gets the filled response. Only the JSONObject
                            // constructor can throw here, and in that case it gets null instead.
                            callback.onInitiateResponse(paymentResponse);
                        } catch (JSONException e) {
                            callback.onInitiateResponse(null);
                            e.printStackTrace();
                        }
                    } else {
                        callback.onInitiateResponse(null);
                    }
                    break;
                case "VERIFY":
                    // An empty or null result string takes the else branch below, which reports
                    // failure with a null payload.
                    String result = utils.getVerifyResult(response);
                    UpiLogger.log("Class Name: "+getClass().getCanonicalName()+"Verify Result "
                            + result);
                    UpiLogger.log("Class Name: "+getClass().getCanonicalName()+"Verify Response "
                            + response);
                    if (!TextUtils.isEmpty(result)) {
                        String status = extractStatus(result);
                        String unmappedStatus = extractUnmappedStatus(result);

                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                            analytics.log(utils.getAnalyticsEvent(activity.getApplicationContext(),
                                "trxn_status_upi_sdk",
                                unmappedStatus, utils.getParamValue(paymentParams, "key"),
                                utils.getParamValue(paymentParams, "txnId")));

                        // Only an extracted status of "success", in any case, counts as success.
                        // Anything else, including the "failure" default, goes to onPaymentFailure
                        // with the raw result string.
                        if (status.equalsIgnoreCase("success")) {
                            if (UpiConfig.SINGLETON.paymentCallback != null) {
                                UpiConfig.SINGLETON.paymentCallback.onPaymentSuccess(result, null);
                            }
                        } else {
                            if (UpiConfig.SINGLETON.paymentCallback != null) {
                                UpiConfig.SINGLETON.paymentCallback.onPaymentFailure(result, null);
                            }
                        }

                    } else {
                        UpiLogger.log("Class Name: "+getClass().getCanonicalName()+"Status Failure PaymentHandler upisdk ");
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                            analytics.log(utils.getAnalyticsEvent(activity.getApplicationContext(),
                                "trxn_status_upi_sdk",
                                "failure_transaction", utils.getParamValue(paymentParams, "key"),
                                utils.getParamValue(paymentParams, "txnId")));
                        if (UpiConfig.SINGLETON.paymentCallback != null) {
                            UpiConfig.SINGLETON.paymentCallback.onPaymentFailure(null, null);
                        }
                    }


                    // Whatever the outcome, a verify reply ends the flow: the pending timeout is
                    // cancelled and the activity finishes if it is still alive.
                    if (timeoutTimer != null)
                        new UpiUtils().cancelTimer(timeoutTimer);
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing())
                        activity.finish();
                    break;
              /* to send the command command_request response back to the MerchantListener in the payu_command key*/
                case "command_request":
                    // Command replies go straight to the merchant callback along with commandKey.
                    // They touch no timer and do not finish the activity.
                    if (UpiConfig.SINGLETON.paymentCallback != null) {
                        UpiConfig.SINGLETON.paymentCallback.onCommandResponse(response, commandKey);
                    }
                    break;
            }
        }
    }


    /**
     * Shows the progress dialog based on the progressDialogSettings set.
     */
    final void showProgressDialog() {
        // Does nothing while the activity is finishing or destroyed. Otherwise it creates the
        // dialog once and reuses it on later calls.
        if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = new PayUProgressDialog(activity, UpiConfig.SINGLETON.progressDialogSettings);
            }
            // Not cancelable, so the user cannot dismiss the dialog while the verify request is in
            // flight.
            progressDialog.setCancelable(false);

            // Without configured dialog settings, the dialog takes its default settings from the
            // activity.
            if(UpiConfig.SINGLETON.progressDialogSettings==null) {
                progressDialog.setPayUDialogSettings(activity);
            }

            // Skips show() when the dialog is already visible, so repeated calls do not stack
            // dialogs.
            if (progressDialog != null && !progressDialog.isShowing()) {
                if (activity!=null && !activity.isFinishing() && !activity.isDestroyed()) {
                    progressDialog.show();
                }
            }
        }
    }


}
