/*
 * Fetches one page of the user's notifications through the inherited service call, and hands the
 * parsed NotificationData to the caller's callback.
 */
package com.renrira.ssms.pushnotificatons.model;

import android.content.Context;

import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.model.NotificationData;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;

public class Notification extends Entity {

    /**
     * One page of the user's notifications, newest first.
     */
    public static void getNotifications(Context context, String token, long userPk, int offset, int pageSize,
                                        Callback<NotificationData> callback) {
        // The token and user pk come from the caller; no user is looked up here.
        callService(context, callback, ServiceLoader.createService(AppService.class)
                .notifications("mobile", token, userPk, offset, pageSize), false, NotificationData.class);
    }
}
