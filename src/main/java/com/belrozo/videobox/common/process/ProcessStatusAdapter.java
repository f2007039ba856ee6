/*
 * Supplies empty bodies for every ProcessStatusListener callback, so a subclass overrides only the
 * events it cares about.
 */
package com.belrozo.videobox.common.process;

import android.app.Activity;

public class ProcessStatusAdapter implements ProcessStatusMonitor.ProcessStatusListener {

    @Override
    public void onActivityMoveToFront(Activity activity) {
    }

    @Override
    public void onProcessMoveToFront(Activity activity) {
    }

    @Override
    public void onMoveToBackground() {

    }
}
