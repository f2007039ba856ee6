package com.renrira.ssms;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.base.MenuScreenActivity;

public class StaffBirthdayActivity extends MenuScreenActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StaffBirthdayActivity.class));
    }
}
