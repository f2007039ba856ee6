/*
 * Says what a staff user may do with classwork: edit, delete and assign, each read from its own
 * JSON key.
 */
package com.renrira.ssms.user.staff.permissions;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

@Getter
public class ClassworkPermission {
    @SerializedName("edit_allowed")
    private boolean editAllowed;
    @SerializedName("delete_allowed")
    private boolean deleteAllowed;
    @SerializedName("can_assign_classwork")
    private boolean canAssignClasswork;
}
