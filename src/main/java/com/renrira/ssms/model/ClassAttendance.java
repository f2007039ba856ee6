package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A section's attendance summary for a date, as the server computes it.
 */
@Getter
public class ClassAttendance {
    private int section_pk;
    private String class_name;
    /**
     * The counts and the percentage come as text; parse them before doing any arithmetic.
     */
    private String student_count;
    private String present_count;
    private String absent_count;
    private String leave_count;
    private boolean attendance_taken;
    private boolean holiday;
    private String teacher_name;
    private String availability_per;
}
