package com.renrira.ssms.visitor_pass.model;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * A visitor of the day, told apart by pk; inside_time is when they came in, and is null once they
 * have gone out.
 */
@Getter
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class Visitor {
    @EqualsAndHashCode.Include
    private long pk;
    private String name;
    private String address;
    private String purpose;
    private String phone;
    private String email;
    private String image;
    private String inside_time;

    public boolean isInside() {
        return inside_time != null;
    }

    /**
     * The time the visitor came in, or null for a visitor gone out.
     */
    public void setInsideTime(LocalTime time) {
        inside_time = time == null ? null : time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }
}
