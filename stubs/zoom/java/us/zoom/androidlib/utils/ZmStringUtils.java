package us.zoom.androidlib.utils;

import java.util.List;

/** Stand-in for the meeting SDK's string helpers. */
public final class ZmStringUtils {
    private ZmStringUtils() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }

    /** Null and empty count as the same string. */
    public static boolean isSameString(String a, String b) {
        if (isEmptyOrNull(a)) {
            return isEmptyOrNull(b);
        }
        return a.equals(b);
    }

    /** Joins the items with the separator; null or empty gives "". */
    public static String parseListAsStringWithSeperator(List<String> items, String separator) {
        if (items == null || items.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String item : items) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(item);
        }
        return out.toString();
    }
}
