package com.renrira.ssms.model;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.util.Util;

import java.util.Date;

import lombok.Getter;

/**
 * A class test as one student sees it: the test, and the student's attendance, marks, percentage
 * and rank once its result is declared. Marks come as text.
 */
@Getter
public class ClassTest {
    @SerializedName("test_pk")
    private long testPk;
    @SerializedName("test_name")
    private String testName;
    @SerializedName("subject_name")
    private String subjectName;
    @SerializedName("staff_name")
    private String staffName;
    @SerializedName("test_date")
    private String testDate;
    @SerializedName("test_status")
    private String testStatus;
    private String description;
    private String status;
    @SerializedName("max_marks")
    private String maxMarks;
    @SerializedName("mark_obtained")
    private String markObtained;
    private String percentage;
    private String rank;
    private String remark;

    /** The test's day (ISO text from the server) at the start of the day. */
    public Date getTestDate() {
        // This converts on every call; the raw ISO text stays in testDate.
        return Util.convertToDate(testDate);
    }
}
