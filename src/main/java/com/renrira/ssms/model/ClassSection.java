package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A section of a class, such as "Class 5 A", as the server lists it.
 */
@Getter
public class ClassSection {
    private long pk;
    private String name;

    /** The name, as the section popup shows it. */
    @Override
    public String toString() {
        return name;
    }
}
