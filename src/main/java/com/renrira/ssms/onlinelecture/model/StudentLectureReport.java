package com.renrira.ssms.onlinelecture.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;

/**
 * One page of a lecture's report, with the counts over all its students.
 */
@Getter
public class StudentLectureReport {
    @SerializedName("total_students")
    private int totalStudents;
    @SerializedName("total_viewed")
    private int totalViewed;
    @SerializedName("total_joined")
    private int totalJoined;
    private String lecture_date;
    @SerializedName("is_live")
    private boolean live;
    /**
     * Read from the "students" key. It holds this page only, while the totals above count every
     * student.
     */
    @SerializedName("students")
    private List<LectureReportListItem> lectureReport;
}
