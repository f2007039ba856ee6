package com.renrira.ssms.common.badge.util;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Pixels for dp at the system display density.
     */
    public static float dpToPx(float dp) {
        // Uses the system's density, not a context's; 8 dp at a density of 2.0 gives 16 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
