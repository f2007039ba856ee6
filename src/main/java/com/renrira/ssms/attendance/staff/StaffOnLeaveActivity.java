package com.renrira.ssms.attendance.staff;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.base.MenuScreenActivity;

public class StaffOnLeaveActivity extends MenuScreenActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, StaffOnLeaveActivity.class));
    }
}
