/*
 * Passes one dialog show event on to several OnShowListener instances, calling them in list order,
 * so that a dialog's single show-listener slot can serve many.
 */
package com.renrira.ssms.helper.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultipleOnShowListener implements OnShowListener {

    private final List<OnShowListener> onShowListeners;

    /**
     * The list is stored without a copy, so later changes the caller makes to it change which
     * listeners are called.
     */
    public MultipleOnShowListener(List<OnShowListener> onShowListeners) {
        this.onShowListeners = onShowListeners;
    }

    public MultipleOnShowListener() {
        this(new ArrayList<>());
    }

    public MultipleOnShowListener(OnShowListener... onShowListeners) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and add or remove would
        // throw.
        this(new ArrayList<>(Arrays.asList(onShowListeners)));
    }

    public void addOnShowListener(OnShowListener onShowListener) {
        if (onShowListener == null) return;
        onShowListeners.add(onShowListener);
    }

    public boolean removeOnShowListener(OnShowListener onShowListener) {
        if (onShowListener == null) return false;
        // Removes only the first equal entry and reports whether one was found.
        return onShowListeners.remove(onShowListener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A listener must not add or remove listeners from inside onShow, since the for-each
        // iterator of an ArrayList would then throw ConcurrentModificationException.
        for (OnShowListener onShowListener : onShowListeners) {
            onShowListener.onShow(dialog);
        }
    }
}
