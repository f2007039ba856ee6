package com.renrira.ssms.user.staff;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.permissions.ClassworkPermission;

import lombok.Getter;

@Getter
public class StaffUserPermissions implements UserPermissions {
    @SerializedName("mark_self_attendance")
    private boolean markSelfAttendance;
    private ClassworkPermission classwork;
}
