/*
 * Acts as a trampoline: onCreate opens the cached institute's website link and finishes.
 * openWebsite opens it from any context without starting this activity.
 */
package com.renrira.ssms;

import android.content.Context;
import android.os.Bundle;

import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

/**
 * Opens the institute's website.
 */
public class WebsiteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openWebsite(this);
        finish();
    }

    public static void openWebsite(Context context) {
        Util.openLink(context, CacheHelper.getInstitute(context).getWebsite());
    }
}
