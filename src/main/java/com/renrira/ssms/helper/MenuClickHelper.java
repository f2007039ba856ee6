/*
 * Routes a tap on a menu entry to where it should go. Dummy entries only show a toast. For other
 * entries, the target activity class decides the path: several known classes are opened through
 * their own static helpers, any other class is launched with the menu label and parameters as
 * extras, and a missing class shows a "Coming Soon" dialog. A busy flag drops repeat taps for one
 * second after each tap that gets past the dummy check.
 */
package com.renrira.ssms.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.renrira.ssms.FacebookActivity;
import com.renrira.ssms.InstagramActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.WeblinkActivity;
import com.renrira.ssms.WebsiteActivity;
import com.renrira.ssms.WhatsAppActivity;
import com.renrira.ssms.YouTubeActivity;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.fees.PayFeeOnline;
import com.renrira.ssms.util.Util;

public class MenuClickHelper {
    private final Context context;
    /**
     * Set when a non-dummy tap begins and cleared by a delayed post. While it is true, further
     * non-dummy taps return at once.
     */
    private boolean executing;

    public MenuClickHelper(Context context) {
        this.context = context;
    }

    public void handleMenuClick(Menu menu) {
        // This is checked before the busy flag, so dummy entries answer every tap, even during the
        // one-second lockout.
        if(menu.isDummy()) {
            String message = "Coming Soon";
            if(!TextUtils.isEmpty(menu.getMessage())) {
                message = menu.getMessage();
            }
            Util.showToast(context,message);
            return;
        }
        if(executing) {
            return;
        }
        executing = true;
        try {
            Class<?> activityClass = menu.getAppMenu().getTargetActivityClass();
            if (activityClass != null) {
                if(activityClass == PayFeeOnline.class) {
                    PayFeeOnline.makePayment(context);
                } else if(activityClass == WeblinkActivity.class) {
                    // Without parameters there is nothing to convert into the link object, so the
                    // user gets a toast instead.
                    if (menu.getParameters() == null) {
                        Util.showToast(context, "Link is not defined");
                    } else {
                        WeblinkActivity.openWebLinkInBrowser(context, Util.convert(menu.getParameters(), JsonObject.class));
                    }
                } else if(activityClass == WebsiteActivity.class) {
                    WebsiteActivity.openWebsite(context);
                } else if(activityClass == FacebookActivity.class) {
                    FacebookActivity.openFacebookLink(context);
                } else if(activityClass == WhatsAppActivity.class) {
                    WhatsAppActivity.openLink(context);
                } else if(activityClass == YouTubeActivity.class) {
                    YouTubeActivity.openYouTubeLink(context);
                } else if(activityClass == InstagramActivity.class) {
                    InstagramActivity.openLink(context);
                } else {
                    // The launched screen receives the label under "menu_name"; the
                    // "menu_parameters" extra is left out entirely when there are no parameters.
                    final Intent intent = new Intent(context, activityClass);
                    intent.putExtra("menu_name", menu.getLabel());
                    if (menu.getParameters() != null) {
                        intent.putExtra("menu_parameters", menu.getParameters());
                    }
                    context.startActivity(intent);
                }
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                builder.setTitle("Coming Soon");
                builder.setIcon(R.drawable.alert);
                builder.setPositiveButton("Ok", (dialog, which) -> {
                });
                builder.show();
            }
        }finally {
            // This runs in finally, so the flag is cleared even if a launch throws. For example, a
            // tap at 0 ms blocks non-dummy taps until about 1000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(() -> executing = false, 1000);
        }
    }
}
