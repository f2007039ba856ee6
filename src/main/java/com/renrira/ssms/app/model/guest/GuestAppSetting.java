/*
 * Holds the settings the server sends for a guest user: its communication rules and general
 * settings, mapped from JSON through the serialized name on each field.
 */
package com.renrira.ssms.app.model.guest;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.app.model.student.CommunicationSetting;
import com.renrira.ssms.app.model.student.GeneralSetting;
import com.renrira.ssms.user.helper.AppSetting;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class GuestAppSetting implements AppSetting {
	@SerializedName("communication")
	private CommunicationSetting communicationSetting;
	@SerializedName("guest_settings")
	private GeneralSetting generalSetting;
}
