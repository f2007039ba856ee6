package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's SMS service, which asks for a phone number in meetings that
 * require real-name sign-in; the stand-in has no meetings that require it.
 */
public class SmsService {

    public void enableZoomAuthRealNameMeetingUIShown(boolean enable) {
    }
}
