package com.renrira.ssms.fees;

import com.renrira.ssms.base.MenuScreenActivity;

public class SchoolFeeReceiptActivity extends MenuScreenActivity {
}
