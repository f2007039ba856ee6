package com.renrira.ssms.onlinetest.model;

import lombok.Getter;

/**
 * A question of a test with its options, and the option that the student's attempt holds (or null).
 */
@Getter
public class OnlineTestQuestion {
    private long pk;
    private String question;
    private String[] options;
    /**
     * Matched to an option by exact text; null when the attempt has no answer.
     */
    private String answer;
}
