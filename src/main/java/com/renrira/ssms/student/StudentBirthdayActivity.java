/*
 * Student birthday list: it supplies BirthdayListActivity's title and list name, and start opens
 * it from a given context.
 */
package com.renrira.ssms.student;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.R;
import com.renrira.ssms.dashboard.BirthdayListActivity;

public class StudentBirthdayActivity extends BirthdayListActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StudentBirthdayActivity.class));
    }

    @Override
    protected int title() {
        return R.string.widget_student_birthdays;
    }

    @Override
    protected String list() {
        return "student_birthdays";
    }
}
