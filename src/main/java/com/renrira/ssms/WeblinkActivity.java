package com.renrira.ssms;

import android.content.Context;

import com.google.gson.JsonObject;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

/**
 * The target of menus that open a web link; the link is the menu's "link" parameter.
 */
public class WeblinkActivity extends BaseActivity {

    public static void openWebLinkInBrowser(Context context, JsonObject parameters) {
        // Without a "link" member, null is passed to openLink.
        Util.openLink(context, parameters.has("link") ? parameters.get("link").getAsString() : null);
    }
}
