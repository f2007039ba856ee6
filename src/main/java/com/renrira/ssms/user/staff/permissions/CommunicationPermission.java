package com.renrira.ssms.user.staff.permissions;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/**
 * Whether a staff member may send broadcasts and write to the staff group.
 */
@Getter
public class CommunicationPermission {
    /**
     * The keys are compose and group. A missing key leaves the switch false.
     */
    @SerializedName("compose")
    private boolean composeAllowed;
    @SerializedName("group")
    private boolean groupAllowed;
}
