/*
 * Tells the server that the user's notifications of a type were read, and stores the badge count
 * it answers in the preferences.
 */
package com.renrira.ssms.pushnotificatons;

import android.content.Context;

import com.google.gson.JsonObject;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

public class NotificationHelper extends Entity {

    /**
     * Marks the user's notifications of this type read on the server and takes the badge count
     * it then reports.
     */
    public static void updateNotificationStatus(Context context, String type) {
        User user = Util.getUser(context);
        // Without a signed-in user there is no token, so no request is made and the stored badge
        // stays as it is.
        if (user == null) {
            return;
        }
        callService(context, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject answer) {
                // The answer must hold an integer "badge"; a failure is ignored and leaves the
                // stored count unchanged.
                PreferencesUtil.updateNotificationBadgeValue(context, answer.get("badge").getAsInt());
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }, ServiceLoader.createService(AppService.class).notificationRead("mobile", user.getToken(), type), false, JsonObject.class);
    }
}
