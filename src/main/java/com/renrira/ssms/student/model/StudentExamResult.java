package com.renrira.ssms.student.model;

import lombok.Getter;

/**
 * The student's result in one exam, with the totals of its term; marks, maximum and percentage
 * come as text, grade is null when none is given.
 */
@Getter
public class StudentExamResult {
    private long pk;
    private String name;
    private String grade;
    private String marks;
    private String max_marks;
    private String per;
    /**
     * The term totals have the same fields as the exam's own, pk and grade included.
     */
    private TermResult term;

    @Getter
    public static class TermResult {
        private long pk;
        private String name;
        private String grade;
        private String marks;
        private String max_marks;
        private String per;
    }
}
