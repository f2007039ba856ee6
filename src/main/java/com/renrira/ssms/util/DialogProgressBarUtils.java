package com.renrira.ssms.util;

import android.app.Activity;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A blocking progress dialog over an activity.
 */
public class DialogProgressBarUtils {
    private final AlertDialog dialog;

    public DialogProgressBarUtils(Activity activity) {
        dialog = new MaterialAlertDialogBuilder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        dialog.dismiss();
    }
}
