package com.renrira.ssms.attendance.student;

import com.renrira.ssms.base.MenuScreenActivity;

public class AbsentReportActivity extends MenuScreenActivity {
}
