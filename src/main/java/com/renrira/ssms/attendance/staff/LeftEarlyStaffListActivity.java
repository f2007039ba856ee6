package com.renrira.ssms.attendance.staff;

import com.renrira.ssms.base.MenuScreenActivity;

public class LeftEarlyStaffListActivity extends MenuScreenActivity {
}
