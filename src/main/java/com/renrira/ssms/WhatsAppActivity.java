/*
 * Acts as a trampoline: onCreate opens a WhatsApp chat link built from the cached institute's
 * number, then finishes. openLink works from any context.
 */
package com.renrira.ssms;

import android.content.Context;
import android.os.Bundle;

import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

/**
 * Opens the institute's WhatsApp chat.
 */
public class WhatsAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openLink(this);
        finish();
    }

    public static void openLink(Context context) {
        // The stored number is appended as it is, so its format decides what the chat link opens.
        Util.openLink(context, "https://wa.me/" + CacheHelper.getInstitute(context).getWhatsapp_no());
    }
}
