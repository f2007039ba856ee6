package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.tracking.MonitorEvent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the engine's monitor-log upload service: tracked events are kept in memory. */
public final class MonitorLogService {
    private static final List<MonitorEvent> TRACKED = new ArrayList<>();

    private MonitorLogService() {
    }

    /** Queues the event for upload; false for null. */
    public static synchronized boolean eventTrack(MonitorEvent event) {
        if (event == null) {
            return false;
        }
        TRACKED.add(event);
        return true;
    }
}
