package com.renrira.ssms.attendance.student.model;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * A student absent on the report's date, with the class and section and the numbers to call.
 */
@Getter
public class AbsentStudent {
    private long pk;
    private String name;
    private String image;
    /**
     * The server's keys are snake_case; these names map them onto the camelCase fields.
     */
    @SerializedName("admission_no")
    private String admissionNo;
    private String mobile;
    @SerializedName("father_phone")
    private String fatherPhone;
    @SerializedName("mother_phone")
    private String motherPhone;
    @SerializedName("father_name")
    private String fatherName;
    @SerializedName("class_name")
    private String className;
    @SerializedName("section_name")
    private String sectionName;
}
