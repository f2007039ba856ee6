/*
 * Gson fills each flag from the snake-case key in its SerializedName, and a key the details leave
 * out keeps its flag false. ZoomLiveLectureDetail holds an instance of this under join_options.
 */
package com.renrira.ssms.livestream.zoom.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import us.zoom.sdk.JoinMeetingOptions;

/**
 * The meeting settings that a lecture's live details ask for on joining.
 */
@Getter
public class ZoomJoinMeetingOptions extends JoinMeetingOptions {
    @SerializedName("disable_audio_dialog")
    private boolean disableAutoShowSelectJoinAudioDlg;
    @SerializedName("disable_video_preview")
    private boolean disableShowVideoPreview;
    @SerializedName("start_my_video")
    private boolean enableForceAutoStartMyVideo;
    @SerializedName("auto_connect_voip")
    private boolean autoConnectVoIP;
    @SerializedName("mute_microphone")
    private boolean muteMyMicrophone;
    @SerializedName("mic_original_input")
    private boolean enableMicOriginalInput;
}
