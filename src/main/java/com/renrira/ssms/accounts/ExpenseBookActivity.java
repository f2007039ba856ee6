package com.renrira.ssms.accounts;

import com.renrira.ssms.base.MenuScreenActivity;

public class ExpenseBookActivity extends MenuScreenActivity {
}
