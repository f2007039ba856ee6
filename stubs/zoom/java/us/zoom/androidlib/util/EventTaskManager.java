package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the meeting SDK's event task manager: defers UI work to a later turn of the main
 * loop and runs it only while its element is active (resumed). Work pushed while the element is
 * paused waits until it is active again; a task pushed under a name replaces a waiting task with
 * the same name.
 */
public class EventTaskManager {
    private final IUIElement element;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Task> waiting = new ArrayList<>();
    private boolean active;

    public EventTaskManager(IUIElement element) {
        this.element = element;
    }

    public void pushLater(EventAction action) {
        pushLater(null, action);
    }

    public void pushLater(final String name, final EventAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (name != null) {
                    for (Iterator<Task> it = waiting.iterator(); it.hasNext(); ) {
                        if (name.equals(it.next().name)) {
                            it.remove();
                        }
                    }
                }
                waiting.add(new Task(name, action));
                runWaiting();
            }
        });
    }

    /** Called by the element when it resumes (true) or pauses (false). */
    public void setActive(boolean active) {
        this.active = active;
        runWaiting();
    }

    /** Drops all waiting work, as when the element is destroyed. */
    public void clear() {
        waiting.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void runWaiting() {
        while (active && !waiting.isEmpty()) {
            waiting.remove(0).action.run(element);
        }
    }

    private static final class Task {
        final String name;
        final EventAction action;

        Task(String name, EventAction action) {
            this.name = name;
            this.action = action;
        }
    }
}
