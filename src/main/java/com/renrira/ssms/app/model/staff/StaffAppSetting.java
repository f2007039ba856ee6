/*
 * Holds the settings the server sends for a staff user, mapped from JSON through the serialized
 * name on each field; it reuses the student package's communication, general, attendance and fee
 * types.
 */
package com.renrira.ssms.app.model.staff;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.app.model.student.AttendanceSetting;
import com.renrira.ssms.app.model.student.CommunicationSetting;
import com.renrira.ssms.app.model.student.FeeSetting;
import com.renrira.ssms.app.model.student.GeneralSetting;
import com.renrira.ssms.user.helper.AppSetting;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class StaffAppSetting implements AppSetting {
	@SerializedName("communication")
	private CommunicationSetting communicationSetting;
	@SerializedName("staff_settings")
	private GeneralSetting generalSetting;
	@SerializedName("attendance")
	private AttendanceSetting attendanceSetting;
	@SerializedName("fees")
	private FeeSetting feeSetting;
}
