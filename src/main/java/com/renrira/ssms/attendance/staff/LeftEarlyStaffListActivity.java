package com.renrira.ssms.attendance.staff;

/**
 * The staff who left before their expected time today.
 */
public class LeftEarlyStaffListActivity extends StaffAttendanceListActivity {

    @Override
    protected String title() {
        return "Left Early Staff";
    }

    @Override
    protected String list() {
        // Sent unchanged as the list parameter, space and case included.
        return "Left Early";
    }
}
