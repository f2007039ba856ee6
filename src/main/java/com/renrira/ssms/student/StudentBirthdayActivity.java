package com.renrira.ssms.student;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.base.MenuScreenActivity;

public class StudentBirthdayActivity extends MenuScreenActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StudentBirthdayActivity.class));
    }
}
