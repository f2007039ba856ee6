package us.zoom.androidlib.util;

/**
 * Stand-in for the meeting SDK's UI element type: a screen element (activity or fragment) that
 * deferred {@link EventAction}s run against.
 */
public interface IUIElement {
}
