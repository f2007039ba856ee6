package com.renrira.ssms.app.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The institute's "about" page: its name and the HTML the server holds.
 */
@Getter
@Setter
public class AboutInstitute {
    /**
     * Null until set: Lombok adds accessors but no defaults or checks.
     */
    private String name;
    private String about;
}
