package com.renrira.ssms.visitor_pass.model;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * A visitor of the day, told apart by pk; inside_time is when they last came in or went out, and
 * inside whether they are in.
 */
@Getter
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class Visitor {
    /**
     * Only pk takes part in equals and hashCode.
     */
    @EqualsAndHashCode.Include
    private long pk;
    private String name;
    private String address;
    private String purpose;
    private String phone;
    private String email;
    private String image;
    private String inside_time;
    @Setter
    private boolean inside;

    public void setInsideTime(LocalTime time) {
        // A 24-hour clock without seconds: 14:05:30 is stored as "14:05". A null time throws.
        inside_time = time.format(DateTimeFormatter.ofPattern("HH:mm"));
    }
}
