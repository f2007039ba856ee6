package com.renrira.ssms.student.model;

import lombok.Getter;

/**
 * The student's result in one assessment, a row for each subject.
 */
@Getter
public class AssessmentResult {
    private String term;
    private String assessment;
    /**
     * One entry for each subject. Marks, maximum and percentage are text as they arrive, not
     * numbers.
     */
    private SubjectResult[] result;

    @Getter
    public static class SubjectResult {
        private String subject;
        private String marks;
        private String max_marks;
        private String percentage;
    }
}
