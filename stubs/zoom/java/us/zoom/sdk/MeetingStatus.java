package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.MeetingStatus}: the states that the
 * stand-in meeting service goes through.
 */
public enum MeetingStatus {
    /**
     * The SDK also reports other states, such as waiting for the host or reconnecting, which this
     * stub never enters.
     */
    MEETING_STATUS_IDLE,
    MEETING_STATUS_CONNECTING,
    MEETING_STATUS_INMEETING,
    MEETING_STATUS_DISCONNECTING,
    MEETING_STATUS_FAILED
}
