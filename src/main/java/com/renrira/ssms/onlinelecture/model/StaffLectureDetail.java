/*
 * Holds a lecture's detail as its teacher sees it, filled by Gson from the server's field names.
 */
package com.renrira.ssms.onlinelecture.model;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.ResourceAttachment;

import java.util.List;

import lombok.Getter;

/**
 * A lecture as its teacher sees it; option_Id is the action offered: 1 start, 2 join.
 */
@Getter
public class StaffLectureDetail {
    private String title;
    private String description;
    private String lecture_date;
    private String start_time;
    private String duration;
    private String chapter_name;
    private String teacher_name;
    /**
     * Can be read with LectureType.valueOf(int), which returns null for ids it does not know.
     */
    private int type_id;
    private int option_Id;
    /**
     * Gson fills these from is_live and is_passed.
     */
    @SerializedName("is_live")
    private boolean liveLecture;
    @SerializedName("is_passed")
    private boolean passed;
    private List<ClassSection> sections;
    private List<ResourceAttachment> resources;
}
