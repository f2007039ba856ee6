package us.zoom.androidlib.util;

/**
 * A screen element (activity or fragment) that deferred {@link EventAction}s run against.
 */
public interface IUIElement {
}
