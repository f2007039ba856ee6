/*
 * Lists today's staff whose state is "Leave". start passes no extras, so the request is sent with
 * null options.
 */
package com.renrira.ssms.attendance.staff;

import android.content.Context;
import android.content.Intent;

/**
 * The staff on leave today.
 */
public class StaffOnLeaveActivity extends StaffAttendanceListActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StaffOnLeaveActivity.class));
    }

    @Override
    protected String title() {
        return "Staff On Leave";
    }

    @Override
    protected String list() {
        return "Leave";
    }
}
