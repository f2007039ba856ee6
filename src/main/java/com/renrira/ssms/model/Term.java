package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * An exam term of a class.
 */
@Getter
@Setter
public class Term {
    private long pk;
    private String name;

    /** What the spinner shows. */
    @Override
    public String toString() {
        // A null name is returned as null, not as text.
        return name;
    }
}
