package us.zoom.androidlib.util;

import android.util.Log;

/**
 * Stand-in for the meeting SDK's logger: writes to android.util.Log; a message with arguments is
 * a String.format pattern.
 */
public final class ZMLog {
    private ZMLog() {
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
