package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A subject taught in a class.
 */
@Getter
public class Subject {
    /**
     * Read-only: Lombok generates getters but no setters for these fields.
     */
    private long pk;
    private String name;
}
