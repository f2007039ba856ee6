// Stand-in for the PayU UPI SDK's com.payu.upisdk.util.UpiLogger.
package com.payu.upisdk.util;

import android.util.Log;

public final class UpiLogger {
    private UpiLogger() {
    }

    public static void log(String message) {
        Log.d("UpiSdk", message);
    }
}
