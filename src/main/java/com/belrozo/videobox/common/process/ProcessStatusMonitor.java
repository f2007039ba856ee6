/*
 * A single process-wide monitor keeps a set of listeners and passes three events on to each of
 * them: an activity coming to the front, the process coming to the front, and the move to the
 * background. Callers register with addListener and later deregister with removeListener. The set
 * is a HashSet, so registering the same listener twice keeps one entry, and listeners are not
 * called in any fixed order.
 */
package com.belrozo.videobox.common.process;

import android.app.Activity;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;

public final class ProcessStatusMonitor {
    private static final String TAG = "ZmProcessStatusMonitor";
    private static final ProcessStatusMonitor INSTANCE = new ProcessStatusMonitor();
    private HashSet<ProcessStatusListener> listeners = new HashSet<>();

    private ProcessStatusMonitor() {
    }

    public static ProcessStatusMonitor getInstance() {
        return INSTANCE;
    }

    public final void addListener(ProcessStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * A listener that goes away, such as a destroyed fragment, removes itself here, so that the
     * monitor does not hold it for the life of the process.
     */
    public final void removeListener(ProcessStatusListener listener) {
        listeners.remove(listener);
    }

    public final void onActivityMoveToFront(Activity activity) {
        // The activity must be non-null, because toString is called on it for the log before any
        // listener is reached.
        ZMLog.d(TAG, "onActivityMoveToFront activity=" + activity.toString());
        for (ProcessStatusListener listener : listeners) {
            listener.onActivityMoveToFront(activity);
        }
    }

    public final void onProcessMoveToFront(Activity activity) {
        ZMLog.d(TAG, "onProcessMoveToFront activity=" + activity.toString());
        for (ProcessStatusListener listener : listeners) {
            listener.onProcessMoveToFront(activity);
        }
    }

    /**
     * Unlike the two front events, this one carries no activity and writes no log line.
     */
    public final void notifyMoveToBackground() {
        for (ProcessStatusListener listener : listeners) {
            listener.onMoveToBackground();
        }
    }


    public interface ProcessStatusListener {

        void onActivityMoveToFront(Activity activity);

        void onProcessMoveToFront(Activity activity);

        void onMoveToBackground();
    }
}
