package us.zoom.sdk;

/**
 * Stand-in for the Zoom meeting SDK's {@code us.zoom.sdk.MeetingSettingsHelper}: the settings that
 * later joins use, kept as given. The stand-in has no audio or video to apply them to.
 */
public class MeetingSettingsHelper {
    private boolean autoShowSelectJoinAudioDlgDisabled;
    private boolean showVideoPreviewDisabled;
    private boolean forceAutoStartMyVideo;
    private boolean forceAutoStopMyVideo;
    private boolean autoConnectVoIP;
    private boolean muteMyMicrophone;
    private boolean micOriginalInput;

    /** The app uses the SDK's own meeting screen. */
    public boolean isCustomizedMeetingUIEnabled() {
        return false;
    }

    public void disableAutoShowSelectJoinAudioDlgWhenJoinMeeting(boolean disable) {
        autoShowSelectJoinAudioDlgDisabled = disable;
    }

    public void disableShowVideoPreviewWhenJoinMeeting(boolean disable) {
        showVideoPreviewDisabled = disable;
    }

    public void enableForceAutoStartMyVideoWhenJoinMeeting(boolean enable) {
        forceAutoStartMyVideo = enable;
    }

    public void enableForceAutoStopMyVideoWhenJoinMeeting(boolean enable) {
        forceAutoStopMyVideo = enable;
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean autoConnect) {
        autoConnectVoIP = autoConnect;
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
        muteMyMicrophone = mute;
    }

    public void enableMicOriginalInput(boolean enable) {
        micOriginalInput = enable;
    }
}
