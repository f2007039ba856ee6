package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's SMS service, which asks for a phone number in meetings that
 * require real-name sign-in; the stand-in only keeps whether the SDK's own screen may ask.
 */
public class SmsService {
    private boolean realNameMeetingUIShown;

    public void enableZoomAuthRealNameMeetingUIShown(boolean enable) {
        realNameMeetingUIShown = enable;
    }
}
