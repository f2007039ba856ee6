/*
 * Static helpers for tinting a view's background and for showing or removing a view.
 */
package com.renrira.ssms.common.util;

import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

public final class ViewUtility {

    private ViewUtility() {
    }

    /**
     * Tints the view's background, when it has one.
     */
    public static void tintViewBackground(View view, int color) {
        if (view != null && view.getBackground() != null) {
            // mutate() keeps the tint off other views that share this drawable's state.
            view.setBackground(DrawableCompat.wrap(view.getBackground().mutate()));
            DrawableCompat.setTint(view.getBackground(), color);
        }
    }

    public static void setViewVisible(View view, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
