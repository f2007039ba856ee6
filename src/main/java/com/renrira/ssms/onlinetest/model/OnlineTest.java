package com.renrira.ssms.onlinetest.model;

import lombok.Getter;

/**
 * A test in the student's list; resume when the student has begun it and not submitted it.
 */
@Getter
public class OnlineTest {
    private long pk;
    private String name;
    private String start_date;
    private String end_date;
    private String duration;
    /**
     * Passed on as the "resume" extra when the instructions open.
     */
    private boolean resume;
}
