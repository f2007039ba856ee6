/*
 * Builds the settings screen for the logged-in user. It fills the header, session and branch from
 * Util.getUser, then wires each row to another screen, gating some rows on the user's role or on
 * module settings. The logout row asks for confirmation and then runs logoutAllUsers, which logs
 * the cached users out one at a time through logoutUser. Each server success removes that user
 * from CacheHelper's cache and starts the next call. Only when the cache is empty are preferences
 * cleared and the login screen opened.
 */
package com.renrira.ssms.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;
import com.renrira.ssms.AboutSchoolActivity;
import com.renrira.ssms.Interfaces.OnUserLogoutListner;
import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.AppMenu;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.ExceptionHandler.TryExpression;
import com.renrira.ssms.common.util.ViewUtility;
import com.renrira.ssms.helper.BranchListActivity;
import com.renrira.ssms.helper.SessionListActivity;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AppSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        setupToolbar("Settings", null, true);
        // The user read here is captured by the profile, session and branch listeners below, so
        // those rows act on the user who was current when the screen was created.
        User user = Util.getUser(this);

        ImageView photoView = findViewById(R.id.imageView);
        // Glide shows the ic_user drawable until the photo has loaded, and its request is tied to
        // the application context rather than to this activity.
        Glide
            .with(getApplicationContext())
            .load(user.getPhoto()).placeholder(AppCompatResources.getDrawable(this, R.drawable.ic_user))
            .into(photoView);
        ((TextView) findViewById(R.id.textLabel)).setText(user.getName());
        ((TextView) findViewById(R.id.detailTextLabel)).setText(user.getTitle());

        ((TextView) findViewById(R.id.current_session_text)).setText(user.getSession());
        ((TextView) findViewById(R.id.current_branch_text)).setText(user.getBranch().getName());
        // A boolean resource lets a build hide the theme row; its click listener further down is
        // still attached, but a gone view receives no taps.
        if (getResources().getBoolean(R.bool.disable_theme_settings)) {
            findViewById(R.id.theme_settings).setVisibility(View.GONE);
        }
        getProfileOptions(user);
        findViewById(R.id.profile_row)
            .setOnClickListener(
                v -> {
                    // Resolved on each tap; when AppContextHelper finds no profile menu for this
                    // user, the tap does nothing.
                    AppMenu profileMenu = AppContextHelper.getProfileMenu(user);
                    if (profileMenu != null) {
                        Intent intent = new Intent(this, profileMenu.getTargetActivityClass());
                        startActivity(intent);
                    }
                });
        findViewById(R.id.change_session_row).setOnClickListener(
            v -> {
                // The role decides on each tap whether the session list opens; for other roles the
                // row stays visible and the tap is ignored.
                if (AppContextHelper.allowSessionChange(user.getRole())) {
                    SessionListActivity.start(this);
                }
            }
        );
        findViewById(R.id.change_branch_row).setOnClickListener(
            v -> {
                // Same rule as the session row, using the branch check for the role.
                if (AppContextHelper.allowBranchChange(user.getRole())) {
                    BranchListActivity.start(this);
                }
            }
        );

        AppSetting moduleSettings = AppContextHelper.getModuleSettings(this, user.getRole());

        // A null general setting gives false here, and false is also the fallback handed to
        // TryExpression, so in both cases the password row stays visible.
        boolean restrictPasswordReset = TryExpression
            .executeAndGet(() -> moduleSettings.getGeneralSetting() != null && moduleSettings.getGeneralSetting().isRestrict_password_reset(), false);

        View changePasswordView = findViewById(R.id.change_password_row);

        // When resets are restricted the row is hidden rather than disabled, and no click listener
        // is attached to it.
        if (restrictPasswordReset) {
            changePasswordView.setVisibility(View.GONE);
        } else {
            changePasswordView.setVisibility(View.VISIBLE);
            changePasswordView.setOnClickListener(
                v -> {
                    ChangePasswordActivity.start(this);
                }
            );
        }
        findViewById(R.id.about_us_row).setOnClickListener(
            v -> AboutSchoolActivity.start(this)
        );
        // The not_setting row is visible only when Util.isChineseModel() is true, though its
        // listener below is attached either way.
        ViewUtility.setViewVisible(findViewById(R.id.not_setting), Util.isChineseModel());
        findViewById(R.id.not_setting).setOnClickListener(
            v -> startActivity(
                new Intent(this, SettingsActivity.class))
        );
        findViewById(R.id.theme_settings).setOnClickListener(
            v -> ThemeSettingActivity.start(this)
        );
        findViewById(R.id.log_out_row).setOnClickListener(
            v -> {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                builder.setTitle("Are you sure you want to logout?");
                builder.setMessage("this will also logout all users from your device");
                builder.setNegativeButton("Cancel", (dialog, which) -> {
                    dialog.dismiss();
                });
                // Only Ok starts logging out; Cancel just closes the dialog and changes nothing.
                builder.setPositiveButton("Ok", (dialog, which) -> logoutAllUsers());
                builder.show();
            }
        );


    }

    private JsonObject getProfileOptions(User user) {
        return null;
    }

    /**
     * Works on a copy of the cached list. With cached users A, B and C, A is taken off the copy
     * and logged out, the copy holds [B, C], and each later success pops the next user from that
     * same copy. The progress dialog stays up until the listener runs or a logout fails.
     */
    private void logoutAllUsers() {
        List<User> usersList = CacheHelper.getUserList(this);
        showProgress("Logging out..");
        List<User> clone = new ArrayList<>(usersList);
        logoutUser(
            this, clone.remove(0), clone, new OnUserLogoutListner() {
                @Override
                public void onLogout(boolean success) {
                    hideProgress();
                    // Reached only after the cache holds no users. Preferences are then cleared,
                    // and the login screen replaces this one.
                    PreferencesUtil.clear(AppSettingActivity.this);
                    LoginActivity.start(AppSettingActivity.this);
                    finish();
                }
            }
        );

    }

    /**
     * Logs out one user and, on success, drops that user from the cache. It then either reports
     * completion or calls itself with the next user popped from userListClone. The calls run
     * strictly one after another, each started from the previous success callback.
     */
    private void logoutUser(Context context, User user, List<User> userListClone, OnUserLogoutListner listener) {
        User.logout(
            context, user, new Callback<CallResponse>() {
                @Override
                public void onSuccess(CallResponse response) {
                    CacheHelper.removeUserFromCache(context, user.getUser_pk(), false);
                    // Completion is judged by the cache rather than by the copy, so the chain ends
                    // as soon as CacheHelper reports no users left.
                    if (CacheHelper.getUserList(context).size() == 0) {
                        listener.onLogout(true);
                    } else {
                        logoutUser(context, userListClone.remove(0), userListClone, listener);
                    }
                }

                @Override
                public void onFailure(Throwable cause) {
                    // A failure stops the chain and says why, so the remaining users stay logged in
                    // and the screen stays put.
                    hideProgress();
                    Util.showToast(context, cause.getMessage());
                }
            }
        );
    }

    /**
     * Opens the screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppSettingActivity.class);
        context.startActivity(intent);
    }
}
