/*
 * Staff variant of the birthday list. It supplies the title resource and the list name
 * "staff_birthdays" that the base activity asks for.
 */
package com.renrira.ssms;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.dashboard.BirthdayListActivity;

public class StaffBirthdayActivity extends BirthdayListActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StaffBirthdayActivity.class));
    }

    @Override
    protected int title() {
        return R.string.widget_staff_birthdays;
    }

    @Override
    protected String list() {
        return "staff_birthdays";
    }
}
