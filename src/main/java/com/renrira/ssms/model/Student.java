/*
 * A section's student, Serializable so it can travel in Intent extras.
 */
package com.renrira.ssms.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A student as the section lists show one.
 */
@Getter
@Setter
public class Student implements Serializable {
    private long pk;
    private String name;
    private String image;
    private String class_name;
    private String admission_no;
    private boolean new_admission;
    private String gender;
    private String father_name;
    private String mobile;
    private boolean checked;

    /**
     * Camel-case aliases beside Lombok's getClass_name, getAdmission_no and isNew_admission, which
     * are still generated.
     */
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
