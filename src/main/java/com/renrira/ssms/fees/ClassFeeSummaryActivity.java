package com.renrira.ssms.fees;

import com.renrira.ssms.base.MenuScreenActivity;

public class ClassFeeSummaryActivity extends MenuScreenActivity {
}
