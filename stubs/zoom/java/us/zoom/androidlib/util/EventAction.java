package us.zoom.androidlib.util;

/**
 * Stand-in for the meeting SDK's deferred UI action: a named piece of UI work that an
 * {@link EventTaskManager} runs later against its element.
 */
public abstract class EventAction {
    private final String name;

    public EventAction(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventAction(" + name + ")";
    }

    public abstract void run(IUIElement target);
}
