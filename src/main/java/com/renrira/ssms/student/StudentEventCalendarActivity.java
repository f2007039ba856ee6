/*
 * The menu screen unchanged, under a class of its own.
 */
package com.renrira.ssms.student;

import com.renrira.ssms.base.MenuScreenActivity;

public class StudentEventCalendarActivity extends MenuScreenActivity {
}
