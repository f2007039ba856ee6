package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.JoinMeetingParams}: the meeting to join
 * and the name to join it under.
 */
public class JoinMeetingParams {
    public String meetingNo;
    public String displayName;
    public String password;
}
