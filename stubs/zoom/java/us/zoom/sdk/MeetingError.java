package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.MeetingError}: why a meeting could not be
 * joined.
 */
public interface MeetingError {
    int MEETING_ERROR_SUCCESS = 0;
    int MEETING_ERROR_INCORRECT_MEETING_NUMBER = 1;
}
