/*
 * Static shortcuts for resolving colors: theme attributes through ThemeUtils, color resources
 * through ContextCompat, and color state lists through ResourcesCompat with the context's theme.
 * The View overloads just use the view's context.
 */
package com.renrira.ssms.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.ThemeUtils;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class Colors {

    /**
     * The constructor throws, so even reflective instantiation fails; every member is static.
     */
    private Colors() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static int getColorAttr(View view, int resId) {
        return getColorAttr(view.getContext(), resId);
    }

    public static int getColorAttr(Context context, int resId) {
        return ThemeUtils.getThemeAttrColor(context, resId);
    }

    public static int getColor(View view, int resId) {
        return getColor(view.getContext(), resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }


    /**
     * Passing the theme lets theme attributes referenced inside the color state list resolve.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        return ResourcesCompat.getColorStateList(context.getResources(), id, context.getTheme());
    }

}
