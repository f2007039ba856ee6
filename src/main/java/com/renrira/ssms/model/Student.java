package com.renrira.ssms.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A student as the server's student lists give it.
 */
@Getter
@Setter
public class Student implements Serializable {
    private long pk;
    private String name;
    private String image;
    @SerializedName("admission_no")
    private String admissionNo;
    private String mobile;
    private String gender;
    private String father_name;
    @SerializedName("class_name")
    private String className;
    private boolean checked;
}
