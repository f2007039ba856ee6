/*
 * Chooses where the app goes after the current session becomes unusable. When more than one user
 * is cached, it removes the current user, re-authenticates as the first remaining cached user and
 * opens the dashboard. Otherwise it clears preferences and opens login.
 */
package com.renrira.ssms.extended;

import android.content.Context;

import com.google.gson.JsonObject;
import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import java.util.List;

public class AppInitializer {


    private final Context context;

    public AppInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        List<String> userCacheKeyList = CacheHelper.getUserCacheKeyList(context);
        // Two or more cache keys are required; with one key or none the else branch runs instead.
        if (userCacheKeyList != null && userCacheKeyList.size() > 1) {
            User currentUser = Util.getUser(context);
            CacheHelper.removeUserFromCache(context,
                    currentUser.getUser_pk(), false);

            // Reads the list after the removal, so it relies on at least one user still being
            // cached.
            final User user = CacheHelper.getUserList(context).get(0);
            // The remaining user's stored token is used to request a fresh context from the
            // server.
            User.reInitialise(context, user.getToken(), null, null, new Callback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject response) {

                    // The new context is cached together with the stored institute before the
                    // dashboard starts, so the dashboard sees the switched user.
                    Institute institute = CacheHelper.getInstitute(context);
                    AppContext appContext = AppContextHelper.populateUserContextModel(response);
                    CacheHelper.cacheUserContext(context, institute, appContext, false, true);
                    AppContextHelper.startDashboardActivity(context);
                }

                @Override
                public void onFailure(Throwable e) {
                    // The dashboard still opens, but without a refreshed context for the switched
                    // user.
                    AppContextHelper.startDashboardActivity(context);
                }


            });
        } else {
            PreferencesUtil.clear(context);
            LoginActivity.start(context);
        }
    }
}
