package us.zoom.androidlib.utils;

import java.util.List;

/** Stand-in for the meeting SDK's collection helpers. */
public final class ZmCollectionsUtils {
    private ZmCollectionsUtils() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
