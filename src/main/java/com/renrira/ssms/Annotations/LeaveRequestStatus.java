/*
 * Collects the four leave-request status strings as shared constants. The annotation keeps class
 * retention and no target restriction.
 */
package com.renrira.ssms.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface LeaveRequestStatus {
    String STATUS_PENDING = "Pending";
    String STATUS_APPROVED = "Approved";
    String STATUS_REJECTED = "Rejected";
    String STATUS_CANCELLED = "Cancelled";
}
