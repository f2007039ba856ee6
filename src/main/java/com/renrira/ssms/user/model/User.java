package com.renrira.ssms.user.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.model.Branch;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.model.Session;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;

import java.util.List;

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
    private boolean useLegacyUpdateFlow;
    private Branch branch;
    private List<Branch> branches;
    private String session;
    private long session_pk;
    private List<Session> sessions;

    /**
     * Compares login keys only, so pk, branch and session don't matter. A null other gives false.
     */
    public boolean hasSameUserPkAs(User other) {
        return other != null && user_pk == other.user_pk;
    }

    /**
     * Loads the user context again for the token, for another branch or session when one is given.
     */
    public static void reInitialise(Context context, String token, Integer branchPk, Long sessionPk,
                                    Callback<JsonObject> callback) {
        // Answers a raw JsonObject. The caller reads the new context from it.
        callService(context, callback, ServiceLoader.createService(AppService.class)
                .reInitialise("mobile", token, branchPk, sessionPk), false, JsonObject.class);
    }

    /**
     * Signs the user out on the server; the token is not valid after it.
     */
    public static void logout(Context context, User user, Callback<CallResponse> callback) {
        // user must not be null, since its token is read here.
        callService(context, callback, ServiceLoader.createService(AppService.class)
                .logout("mobile", user.getToken()), false, CallResponse.class);
    }
}
