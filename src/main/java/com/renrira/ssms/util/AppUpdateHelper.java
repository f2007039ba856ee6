/*
 * Asks the server for the latest version through callService and, if it is newer than the
 * installed one, replaces any open warning with a new dialog. The activity must forward onResume,
 * onActivityResult and onDestroy. The first two check again only while mustUpdate is set, and
 * onDestroy closes the dialog.
 */
package com.renrira.ssms.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.dialog.DialogAppVersionWarningUtils;
import com.renrira.ssms.dashboard.AbstractRootActivity;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;

/**
 * Compares the app version the server reports with the installed one and, when the installed
 * one is older, warns with DialogAppVersionWarningUtils: a must-update warning can't be skipped
 * and comes back when the screen resumes.
 */
public class AppUpdateHelper extends Entity {
    private final AbstractRootActivity activity;
    private boolean useLegacyUpdateFlow;
    private boolean mustUpdate;
    private DialogAppVersionWarningUtils dialog;

    public AppUpdateHelper(AbstractRootActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns this so it chains after the constructor; it must be set before checkUpdate, because
     * the flag goes into the request.
     */
    public AppUpdateHelper setUseLegacyUpdateFlow(boolean useLegacyUpdateFlow) {
        this.useLegacyUpdateFlow = useLegacyUpdateFlow;
        return this;
    }

    public void checkUpdate() {
        callService(activity, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject version) {
                // The reply must hold version_code, must_update and version_name. For example, a
                // server code of 42 against an installed 40 opens the warning, while 40 against 40
                // does nothing.
                if (version.get("version_code").getAsLong() > installedVersionCode()) {
                    mustUpdate = version.get("must_update").getAsBoolean();
                    // Closes any earlier dialog first, so repeated checks from onResume don't
                    // stack dialogs.
                    dismiss();
                    dialog = new DialogAppVersionWarningUtils(activity, mustUpdate);
                    dialog.showDialog(version.get("version_name").getAsString(), () -> {
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }, ServiceLoader.createService(AppService.class).appVersion("mobile", useLegacyUpdateFlow), false, JsonObject.class);
    }

    private long installedVersionCode() {
        try {
            // If the package can't be found the method returns 0, so any server version code above
            // 0 counts as newer.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void onResume() {
        // mustUpdate is reassigned only when a newer version comes back, so once true it makes
        // every resume check again.
        if (mustUpdate) {
            checkUpdate();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onResume();
    }

    public void onDestroy() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismissDialog();
            dialog = null;
        }
    }
}
