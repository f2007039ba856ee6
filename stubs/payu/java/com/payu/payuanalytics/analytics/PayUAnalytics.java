// Stand-in for PayU's com.payu.payuanalytics.analytics.PayUAnalytics (payuanalytics 1.2.0 has it under analytics.model).
package com.payu.payuanalytics.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Analytics events, one instance per cache name; this stand-in sends nothing anywhere and only logs them. */
public class PayUAnalytics {
    private static final Map<String, PayUAnalytics> INSTANCES = new HashMap<>();

    private final String cacheName;

    private PayUAnalytics(String cacheName) {
        this.cacheName = cacheName;
    }

    public static synchronized PayUAnalytics getInstance(Context context, String cacheName) {
        return INSTANCES.computeIfAbsent(cacheName, PayUAnalytics::new);
    }

    public void log(String event) {
        Log.d("PayUAnalytics", cacheName + ": " + event);
    }
}
