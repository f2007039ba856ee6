package com.renrira.ssms.onlinelecture.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A meeting account that a staff member may host lectures with.
 */
@Getter
@Setter
public class MeetingCredential {
    /**
     * Lombok makes getters and setters; the fields keep the server's snake_case names.
     */
    private long pk;
    private String tool;
    private String meeting_id;
    private String password;
}
