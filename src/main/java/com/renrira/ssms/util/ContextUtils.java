/*
 * Reads a colour or an interpolator from the current theme. Each method resolves one attribute
 * into a TypedArray, reads index 0 and recycles the array in finally, so it is released even if
 * the read throws.
 */
package com.renrira.ssms.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Utility methods for working with {@link Context}.
 */
public final class ContextUtils {

    public static int getThemeAttrColor(Context context, int attr) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute that doesn't resolve yields 0, which is fully transparent.
            return attributes.getColor(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    public static Interpolator getThemeInterpolator(Context context, int attr) {
        int defResId = 0;
        // Before Lollipop, no platform fast_out_slow_in resource is referenced, so the fallback id
        // stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            defResId = android.R.interpolator.fast_out_slow_in;
        }
        TypedArray attributes = context.obtainStyledAttributes(new int[] {attr});
        try {
            int resId = attributes.getResourceId(0, defResId);
            return AnimationUtils.loadInterpolator(context, resId);
        } finally {
            attributes.recycle();
        }
    }
}
