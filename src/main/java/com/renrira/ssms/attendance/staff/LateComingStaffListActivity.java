package com.renrira.ssms.attendance.staff;

/**
 * The staff who came in after their expected time today.
 */
public class LateComingStaffListActivity extends StaffAttendanceListActivity {

    @Override
    protected String title() {
        return "Late Coming Staff";
    }

    @Override
    protected String list() {
        // Sent unchanged as the list parameter, space and case included.
        return "Late Coming";
    }
}
