package com.renrira.ssms;

import com.renrira.ssms.base.MenuScreenActivity;

/**
 * The student search that the student lists' search action opens; its search is not held here
 * yet.
 */
public class SearchStudentActivity extends MenuScreenActivity {
}
