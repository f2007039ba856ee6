package com.belrozo.videobox.util;

import android.content.res.Configuration;
import android.content.res.Resources;

/** Device helpers. */
public final class DeviceUtil {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_TABLET = 2;

    private DeviceUtil() {
    }

    /** {@link #DEVICE_TYPE_TABLET} when the smallest screen width is 600dp or more, else phone. */
    public static int getDeviceType() {
        Configuration config = Resources.getSystem().getConfiguration();
        // smallestScreenWidthDp does not change on rotation, so the type is the same in portrait
        // and landscape.
        return config.smallestScreenWidthDp >= 600 ? DEVICE_TYPE_TABLET : DEVICE_TYPE_PHONE;
    }
}
