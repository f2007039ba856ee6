package com.renrira.ssms.attendance.student.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One student's mark in a section's attendance: the stored status and the one being edited.
 */
@Getter
public class StudentAttendance {
    private long pk;
    private String name;
    /**
     * The snake_case name matches the JSON key, since no mapping is given.
     */
    private String admission_no;
    private String image;
    private String status;
    /**
     * Only the edited mark can be changed; status keeps what was loaded.
     */
    @Setter
    private String updated_status;
}
