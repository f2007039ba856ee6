package com.renrira.ssms.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * The dashboard's absent-students report: how many days it covers, how many were absent and the
 * students to show.
 */
@Getter
public class AbsentReportData {
    @SerializedName("last_days")
    private int lastDays;

    @SerializedName("total_count")
    private int totalCount;

    /**
     * This is null if the answer has no "students" key; the count is in totalCount.
     */
    @SerializedName("students")
    private AbsentStudent[] absentStudentList;

    @Getter
    public static class AbsentStudent {
        private String image;
    }
}
