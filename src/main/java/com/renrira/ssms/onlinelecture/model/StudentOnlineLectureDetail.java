package com.renrira.ssms.onlinelecture.model;

import lombok.Getter;

/**
 * A lecture as a student sees it.
 */
@Getter
public class StudentOnlineLectureDetail {
    /**
     * Field names are the server's JSON keys; renaming one leaves it null.
     */
    private String title;
    private String description;
    private String subject;
    private String teacher_name;
    private String lecture_date;
    private String start_time;
    private String type_name;
}
