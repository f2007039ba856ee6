package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the messenger's callback hub: the engine reports here, listeners hear it. */
public final class ZoomMessengerUI {
    private static final ZoomMessengerUI INSTANCE = new ZoomMessengerUI();
    private final List<IZoomMessengerUIListener> listeners = new ArrayList<>();

    private ZoomMessengerUI() {
    }

    public static ZoomMessengerUI getInstance() {
        return INSTANCE;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    /** Reports a group action's result (0 success, 10 disconnected, other codes failures). */
    public void onGroupAction(int result, GroupAction action, String requesterJid) {
        for (IZoomMessengerUIListener listener : new ArrayList<>(listeners)) {
            listener.onGroupAction(result, action, requesterJid);
        }
    }

    public interface IZoomMessengerUIListener {
        void onGroupAction(int result, GroupAction action, String requesterJid);
    }

    /** Listener with empty callbacks, to override only those needed. */
    public abstract static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void onGroupAction(int result, GroupAction action, String requesterJid) {
        }
    }
}
