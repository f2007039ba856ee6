package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.MeetingSettingsHelper}: the settings that
 * later joins use. The stand-in has no audio or video to apply them to, so it keeps none.
 */
public class MeetingSettingsHelper {

    /** The app uses the SDK's own meeting screen. */
    public boolean isCustomizedMeetingUIEnabled() {
        return false;
    }

    public void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean disable) {
    }

    public void disableShowVideoPreviewWhenJoinMeeting(boolean disable) {
    }

    public void enableForceAutoStartMyVideoWhenJoinMeeting(boolean enable) {
    }

    public void enableForceAutoStopMyVideoWhenJoinMeeting(boolean enable) {
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean autoConnect) {
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
    }

    public void enableMicOriginalInput(boolean enable) {
    }
}
