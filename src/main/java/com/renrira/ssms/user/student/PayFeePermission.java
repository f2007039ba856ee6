/*
 * Holds two fee-selection flags that Gson fills from the pay_fee object of StudentUserPermissions.
 * With no setters, they change only through parsing and otherwise stay false.
 */
package com.renrira.ssms.user.student;

import com.google.gson.annotations.SerializedName;

public class PayFeePermission {
    @SerializedName("edit_previous_fee_payment")
    private boolean canSelectPreviousFee;
    @SerializedName("edit_late_fee")
    private boolean canSelectLateFee;

    public PayFeePermission() {
    }

    public boolean isCanSelectPreviousFee() {
        return canSelectPreviousFee;
    }

    public boolean isCanSelectLateFee() {
        return canSelectLateFee;
    }
}
