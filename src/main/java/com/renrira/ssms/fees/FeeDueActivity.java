package com.renrira.ssms.fees;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.base.MenuScreenActivity;

public class FeeDueActivity extends MenuScreenActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeeDueActivity.class));
    }
}
