/*
 * Shows a dialog that back or an outside touch cannot close, telling the user a newer app version
 * exists. Update opens the app store and leaves the dialog open. Skip is hidden when an update is
 * required; otherwise it closes the dialog and calls the cancel callback. The constructor builds
 * the dialog, and showDialog fills in the text, finds the buttons and wires them up.
 */
package com.renrira.ssms.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.renrira.ssms.R;
import com.renrira.ssms.dashboard.AbstractRootActivity;
import com.renrira.ssms.util.Util;

public class DialogAppVersionWarningUtils {
    private final Activity activity;
    private final Dialog mDialog;
    private final boolean mustRequired;
    /**
     * Both buttons are found in showDialog, which must run before initDialogButtons uses them.
     */
    private MaterialButton mDialogOKButton;
    private MaterialButton mDialogCancelButton;

    public DialogAppVersionWarningUtils(Activity activity, boolean mustRequired) {
        this.activity = activity;
        TypedValue typedValue = new TypedValue();
        // The alert-dialog theme is read from the activity's theme, so this plain Dialog gets
        // Material alert styling.
        activity.getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, typedValue, true);
        mDialog = new Dialog(activity, typedValue.resourceId);
        mDialog.setContentView(R.layout.dialog_app_version_warning);
        mDialog.setCancelable(false);
        this.mustRequired = mustRequired;
    }

    public void showDialog(String availableVersion, AbstractRootActivity.AppUpdateCancel cancel) {
        TextView mDescriptionTextView = mDialog.findViewById(R.id.dialog_universal_warning_text);
        String message = String.format("You are using an older version (%s) of app. Latest version is (%s). To get latest version click on Update button.", 3112, availableVersion);
        mDescriptionTextView.setText(message);

        mDialogOKButton = mDialog.findViewById(R.id.update_app_button);
        mDialogCancelButton = mDialog.findViewById(R.id.skip_button);
        mDialog.show();

        // When the update is required there is no skip path, so only Update or dismissDialog ends
        // the dialog.
        mDialogCancelButton.setVisibility(mustRequired ? View.GONE : View.VISIBLE);

        initDialogButtons(cancel);
    }

    private void initDialogButtons(AbstractRootActivity.AppUpdateCancel cancel) {
        // Update does not close the dialog, so it is still there when the user comes back from the
        // store.
        mDialogOKButton.setOnClickListener(v -> Util.goToAppStore(activity));
        mDialogCancelButton.setOnClickListener(v -> {
            mDialog.dismiss();
            cancel.onCancelUpdate();
        });
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }
}
