package com.renrira.ssms.onlinelecture.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

/**
 * The student's lectures joined and missed in a date range, in all and per subject.
 */
@Getter
public class LectureSummary {
    /**
     * The JSON names differ from the fields; SerializedName maps total_joined to
     * totalLectureJoined and so on.
     */
    @SerializedName("total_lectures")
    private int totalLectures;
    @SerializedName("total_joined")
    private int totalLectureJoined;
    @SerializedName("total_missed")
    private int totalLectureMissed;
    @SerializedName("subjects")
    private List<LectureSummarySubject> subjectsSummary;
}
