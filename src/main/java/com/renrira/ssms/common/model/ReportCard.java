package com.renrira.ssms.common.model;

import lombok.Getter;

/**
 * A report card of the student; url is where its file is downloaded from.
 */
@Getter
public class ReportCard {
    /**
     * Getters only: the fields are filled from JSON and read-only afterwards.
     */
    private long pk;
    private String name;
    private String url;
}
