// Stand-in for the PayU UPI SDK's com.payu.upisdk.util.UpiUtils (upisdk 1.5.3 is not the version called).
package com.payu.upisdk.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.payu.upisdk.PaymentOption;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;

/** Reads the payment parameters (a form body, {@code key=value&...}) and builds what the UPI flow sends. */
public class UpiUtils {

    public Map<String, String> getParamsMap(String params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (String pair : params.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** The value of a parameter, its name matched ignoring case; null when absent. */
    public String getParamValue(String params, String key) {
        for (Map.Entry<String, String> entry : getParamsMap(params).entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /** bankcode INTENT pays in a UPI app on the phone; any other UPI payment is a collect request. */
    public PaymentOption getPaymentOption(String params) {
        return "INTENT".equalsIgnoreCase(getParamValue(params, "bankcode")) ? PaymentOption.UPI_INTENT
                : PaymentOption.UPI_COLLECT;
    }

    /** A UPI deep link ({@code upi://pay?pa=...}); empty values are left out. */
    public String buildUpiPaymentUri(String vpa, String name, String amount, String txnId, String referenceId,
                                     String currency) {
        Uri.Builder uri = new Uri.Builder().scheme("upi").authority("pay");
        String[][] fields = {{"pa", vpa}, {"pn", name}, {"am", amount}, {"tid", txnId}, {"tr", referenceId},
                {"cu", currency}};
        for (String[] field : fields) {
            if (!TextUtils.isEmpty(field[1])) {
                uri.appendQueryParameter(field[0], field[1]);
            }
        }
        return uri.build().toString();
    }

    public void cancelTimer(Timer timer) {
        timer.cancel();
    }

    public String getAnalyticsEvent(Context context, String event, String value, String key, String txnId) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("key", key);
        fields.put("txnid", txnId);
        fields.put("event_key", event);
        fields.put("event_value", value);
        fields.put("package_name", context.getPackageName());
        fields.put("ts", System.currentTimeMillis());
        return new JSONObject(fields).toString();
    }

    /** The verify answer when it is a JSON object with a result; null otherwise. */
    public String getVerifyResult(String response) {
        try {
            return new JSONObject(response).has("result") ? response : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
