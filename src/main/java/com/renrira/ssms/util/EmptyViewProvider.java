package com.renrira.ssms.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a message over a screen that has nothing to list.
 */
public final class EmptyViewProvider {

    private EmptyViewProvider() {
    }

    public static void setEmptyView(Activity activity, String message) {
        TextView view = new TextView(activity);
        view.setText(message);
        view.setGravity(Gravity.CENTER);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
