package com.renrira.ssms.attendance;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.base.MenuScreenActivity;

public class AttendanceActivity extends MenuScreenActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, AttendanceActivity.class));
    }
}
