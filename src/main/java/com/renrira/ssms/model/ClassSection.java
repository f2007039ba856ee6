package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A section of a class, e.g. "Class 5 A".
 */
@Getter
public class ClassSection {
    private long pk;
    private String name;

    /**
     * The section's name, as the pickers show it.
     */
    @Override
    public String toString() {
        return name;
    }
}
