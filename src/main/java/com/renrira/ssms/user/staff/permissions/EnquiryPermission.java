package com.renrira.ssms.user.staff.permissions;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Whether a staff member may add admission enquiries and edit them.
 */
@Getter
public class EnquiryPermission {
    /**
     * The keys are add and edit. A missing key means the action is not allowed.
     */
    @SerializedName("add")
    private boolean addAllowed;
    @SerializedName("edit")
    private boolean editAllowed;
}
