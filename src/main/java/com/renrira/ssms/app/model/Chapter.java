package com.renrira.ssms.app.model;

import lombok.Getter;

/**
 * A chapter of a subject's syllabus.
 */
@Getter
public class Chapter {
    /**
     * Callers can only read these, since Lombok adds getters but no setters.
     */
    private long pk;
    private String name;
}
