package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A subject of an exam: pk is the exam's row for the subject, which marks are entered against.
 */
@Getter
@Setter
public class ExamSubject {
    private long pk;
    private long subject_pk;
    private String subject_name;
    /**
     * A Double, so a missing max_marks stays null rather than reading as 0.
     */
    private Double max_marks;

    /** What the spinner shows. */
    @Override
    public String toString() {
        return subject_name;
    }
}
