/*
 * Attendance options: whether marking is offered or required, and a status text.
 */
package com.renrira.ssms.app.model.student;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class AttendanceSetting {
	private boolean mark_attendance;
	private boolean mark_attendance_required;
	private String status;
}
