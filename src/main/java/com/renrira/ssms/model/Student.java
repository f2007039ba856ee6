package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A student as the section lists show one.
 */
@Getter
public class Student {
    private long pk;
    private String name;
    private String image;
    private String class_name;
    private String admission_no;
    private boolean new_admission;
    private String gender;
    private String father_name;

    public String getClassName() {
        return class_name;
    }

    public String getAdmissionNo() {
        return admission_no;
    }

    public boolean isNewAdmission() {
        return new_admission;
    }
}
