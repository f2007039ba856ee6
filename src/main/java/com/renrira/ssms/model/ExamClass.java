package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A class section that marks are entered for; pk is the section's.
 */
@Getter
@Setter
public class ExamClass {
    private long pk;
    private String name;

    /** What the spinner shows. */
    @Override
    public String toString() {
        return name;
    }
}
