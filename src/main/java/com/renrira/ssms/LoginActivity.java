/*
 * signIn checks both fields, marks the button as loading and sends the login call. A successful
 * answer carries the institute and the user data. Both are cached as the current user context
 * before the dashboard opens and this screen finishes. Either failure path only clears the loading
 * state, so the user can edit the fields and try again. start launches this screen in a fresh
 * task.
 */
package com.renrira.ssms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.customviews.ProgressButton;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import retrofit2.Response;

/**
 * Signs a user in with user name and password, caches the answer as the current user and opens
 * that user's dashboard.
 */
public class LoginActivity extends BaseActivity {
    private EditText username;
    private EditText password;
    private ProgressButton signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupToolbar(getString(R.string.app_name), null, false);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        signIn = findViewById(R.id.sign_in);
        // Each tap runs the full check-and-send sequence; the loading state set during a call is
        // the only thing the shown code uses to mark a call in progress.
        signIn.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The user name is trimmed, but the password is taken as typed, so spaces in a password
        // count. A name of only spaces becomes empty and is rejected below.
        String name = username.getText().toString().trim();
        String secret = password.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(secret)) {
            Util.showToast(this, getString(R.string.login_fields_required));
            return;
        }
        // Reset only in the failure callbacks. On success the activity finishes, so the button is
        // not restored.
        signIn.setLoading(true);
        ServiceLoader.createService(AppService.class).login("mobile", name, secret)
                .enqueue(new CallbackHandlerImpl<JsonObject>(this, true, true, false, JsonObject.class) {
                    @Override
                    protected void success(JsonObject data) {
                        // The institute is read from the response's "institute" member. The whole
                        // response object is used to build the user context.
                        Institute institute = new Gson().fromJson(data.get("institute"), Institute.class);
                        CacheHelper.cacheUserContext(LoginActivity.this, institute,
                                AppContextHelper.populateUserContextModel(data), false, true);
                        AppContextHelper.startDashboardActivity(LoginActivity.this);
                        // Finishing removes the login screen, so Back from the dashboard does not
                        // return here.
                        finish();
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        signIn.setLoading(false);
                    }

                    @Override
                    protected void failure(Throwable t) {
                        signIn.setLoading(false);
                    }
                });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK discards every activity in the task, leaving login as the only
        // screen. NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
