package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.JoinMeetingOptions}, the meeting screen's
 * options for a join; the stand-in shows no meeting screen, so it holds none.
 */
public class JoinMeetingOptions {
}
