/*
 * Holds a staff user's switches as Gson reads them: SerializedName maps the server's JSON keys to
 * the field names, while classwork uses its field name as its key.
 */
package com.renrira.ssms.user.staff;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.permissions.CommunicationPermission;
import com.renrira.ssms.user.staff.permissions.EnquiryPermission;
import com.renrira.ssms.user.staff.permissions.ClassworkPermission;

import lombok.Getter;

@Getter
public class StaffUserPermissions implements UserPermissions {
    /**
     * A key missing from the JSON leaves a boolean false and an object field null.
     */
    @SerializedName("mark_self_attendance")
    private boolean markSelfAttendance;
    @SerializedName("communication")
    private CommunicationPermission communicationPermission;
    @SerializedName("enquiry")
    private EnquiryPermission enquiryPermission;
    @SerializedName("lecture_reminder")
    private boolean sendLectureReminder;
    private ClassworkPermission classwork;
}
