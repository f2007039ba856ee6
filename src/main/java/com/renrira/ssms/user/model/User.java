package com.renrira.ssms.user.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.model.Branch;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;

import lombok.Getter;
import lombok.Setter;

/**
 * A signed-in account: user_pk is the login's key, pk the staff or student record it belongs to.
 */
@Getter
@Setter
public class User extends Entity {
    private long user_pk;
    private long pk;
    private String token;
    private String role;
    private String name;
    private String title;
    private String photo;
    private Branch branch;
    private boolean useLegacyUpdateFlow;

    /**
     * Loads the user context again for the token, for another branch or session when one is given.
     */
    public static void reInitialise(Context context, String token, Long branchPk, Long sessionPk,
                                    Callback<JsonObject> callback) {
        callService(context, callback, ServiceLoader.createService(AppService.class)
                .reInitialise("mobile", token, branchPk, sessionPk), false, JsonObject.class);
    }
}
