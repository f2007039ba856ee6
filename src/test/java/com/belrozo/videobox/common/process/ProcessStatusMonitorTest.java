/*
 * The test adds two recording listeners, one of them twice, plus an adapter that overrides only
 * the background callback. It then drives the shared monitor through a process-to-front, an
 * activity-to-front and a background event. Each listener must hear each event once and in order,
 * and a listener that has been removed must hear nothing more. The monitor is a singleton, so the
 * recorders are removed at the end.
 */
package com.belrozo.videobox.common.process;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessStatusMonitorTest {

    /** Hears every event. */
    private static final class Recorder implements ProcessStatusMonitor.ProcessStatusListener {
        /**
         * Events are kept in arrival order, so the asserts check both which events arrived and
         * their order.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onActivityMoveToFront(Activity activity) {
            events.add("activity " + activity.getClass().getSimpleName());
        }

        @Override
        public void onProcessMoveToFront(Activity activity) {
            events.add("process " + activity.getClass().getSimpleName());
        }

        @Override
        public void onMoveToBackground() {
            events.add("background");
        }
    }

    @Test
    public void eventsAreFannedOutToEveryListener() {
        // A process-wide singleton whose listeners outlive this test unless they are removed.
        ProcessStatusMonitor monitor = ProcessStatusMonitor.getInstance();
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        List<String> backgroundOnly = new ArrayList<>();
        monitor.addListener(first);
        monitor.addListener(second);
        // The second add of the same listener must not lead to a second delivery.
        monitor.addListener(first);
        // This listener overrides only onMoveToBackground, so its list can hold nothing but
        // background entries.
        monitor.addListener(new ProcessStatusAdapter() {
            @Override
            public void onMoveToBackground() {
                backgroundOnly.add("background");
            }
        });
        Activity activity = Robolectric.setupActivity(Activity.class);

        // The expected list below follows this call order: process, then activity, then
        // background.
        monitor.onProcessMoveToFront(activity);
        monitor.onActivityMoveToFront(activity);
        monitor.notifyMoveToBackground();

        List<String> expected = Arrays.asList("process Activity", "activity Activity", "background");
        assertEquals("added twice, told once", expected, first.events);
        assertEquals(expected, second.events);
        // The two front events reached the adapter listener without adding anything to its list.
        assertEquals(Collections.singletonList("background"), backgroundOnly);

        // After the removal a further background event must leave first's list as it was.
        monitor.removeListener(first);
        monitor.notifyMoveToBackground();
        assertEquals("a removed listener hears no more", expected, first.events);
        // Removed so this listener does not hear events from later tests.
        monitor.removeListener(second);
    }
}
