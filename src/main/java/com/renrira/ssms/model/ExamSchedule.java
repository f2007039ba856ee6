package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * An exam of a term; result_lock is set once its results are declared.
 */
@Getter
@Setter
public class ExamSchedule {
    private long pk;
    private String name;
    /**
     * Once this is set, the exam's results are declared.
     */
    private boolean result_lock;

    /** What the spinner shows. */
    @Override
    public String toString() {
        return name;
    }
}
