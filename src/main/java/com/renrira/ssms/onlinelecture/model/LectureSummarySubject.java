package com.renrira.ssms.onlinelecture.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * The student's lectures of one subject joined and missed.
 */
@Getter
public class LectureSummarySubject {
    private String name;
    @SerializedName("total_lectures")
    private int totalLectures;
    /**
     * The server names these joined and missed, without the total_ prefix the summary uses.
     */
    @SerializedName("joined")
    private int lectureJoined;
    @SerializedName("missed")
    private int lectureMissed;
}
