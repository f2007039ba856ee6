package com.renrira.ssms.onlinetest.model;

import lombok.Getter;

/**
 * What a student reads before starting a test: its length, marks, instructions (HTML) and
 * subjects.
 */
@Getter
public class OnlineTestInstructions {
    private String name;
    private String duration;
    /**
     * Marks and duration stay as the server's strings; parse them before any arithmetic.
     */
    private String max_marks;
    private String instructions;
    private Subject[] subjects;

    @Getter
    public static class Subject {
        private String name;
        private String marks;
    }
}
