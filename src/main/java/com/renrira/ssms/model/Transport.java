package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A student's bus: where and when it picks up and drops off, and who runs it each way.
 */
@Getter
public class Transport {
    private String pick_point;
    private String pick_time;
    private String pick_registration_no;
    /**
     * Each direction keeps its own operators, so pick and drop may be run by different people.
     */
    private Operator[] pick_operators;
    private String drop_point;
    private String drop_time;
    private String drop_registration_no;
    private Operator[] drop_operators;

    @Getter
    public static class Operator {
        private String name;
        private String designation;
        private String mobile;
    }
}
