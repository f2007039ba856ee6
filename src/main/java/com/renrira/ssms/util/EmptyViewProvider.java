package com.renrira.ssms.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrira.ssms.R;

/**
 * A message over a screen's content saying that there is nothing to show.
 */
public final class EmptyViewProvider {

    private EmptyViewProvider() {
    }

    /**
     * Shows the message in the middle of the screen, replacing one shown before.
     */
    public static void setEmptyView(Activity activity, String message) {
        // Removed first, so there is never more than one view with R.id.empty_view.
        removeEmptyView(activity);
        TextView emptyView = new TextView(activity);
        emptyView.setId(R.id.empty_view);
        emptyView.setText(message);
        emptyView.setGravity(Gravity.CENTER);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Added last, so it is drawn over the content, which stays underneath.
        content.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void removeEmptyView(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // When no message is shown, findViewById gives null and nothing is removed.
        content.removeView(content.findViewById(R.id.empty_view));
    }
}
