/*
 * Acts as a trampoline: onCreate opens the cached institute's Instagram link and finishes
 * immediately. openLink does the same from any context without starting the activity.
 */
package com.renrira.ssms;

import android.content.Context;
import android.os.Bundle;

import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

/**
 * Opens the institute's Instagram page.
 */
public class InstagramActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openLink(this);
        finish();
    }

    public static void openLink(Context context) {
        Util.openLink(context, CacheHelper.getInstitute(context).getInstagram_link());
    }
}
