package com.renrira.ssms.attendance.staff;

/**
 * Today's staff with the "status" extra ("Present", "Absent", "Leave" or "Not Marked"), or all
 * staff without one.
 */
public class StaffDailyAttendanceActivity extends StaffAttendanceListActivity {

    @Override
    protected String title() {
        // For example, status "Absent" gives the title "Absent Staff".
        return list() == null ? "Staff Attendance" : list() + " Staff";
    }

    @Override
    protected String list() {
        return getIntent().getStringExtra("status");
    }
}
