/*
 * Acts as a trampoline: onCreate opens the link from the cached institute and finishes at once, so
 * nothing is drawn. The static method lets other code open the same link without starting this
 * activity.
 */
package com.renrira.ssms;

import android.content.Context;
import android.os.Bundle;

import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

/**
 * Opens the institute's Facebook page.
 */
public class FacebookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFacebookLink(this);
        finish();
    }

    public static void openFacebookLink(Context context) {
        Util.openLink(context, CacheHelper.getInstitute(context).getFb_link());
    }
}
