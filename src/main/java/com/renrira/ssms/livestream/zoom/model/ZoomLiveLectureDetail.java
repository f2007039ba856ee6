package com.renrira.ssms.livestream.zoom.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * The live details of a Zoom lecture from the server's join or start answer, with the lecture key
 * that the app adds.
 */
@Getter
public class ZoomLiveLectureDetail {
    /**
     * The server's answer does not carry this; the app sets it so the leave call can name the
     * lecture.
     */
    private long lecture_pk;
    private String link;
    private String app_key;
    private String app_secret;
    private String meeting_id;
    private String password;
    private String display_name;
    /**
     * This is null when the answer has no join_options; the default options serve that case.
     */
    @SerializedName("join_options")
    private ZoomJoinMeetingOptions joinMeetingOptions;
}
