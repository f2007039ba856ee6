/*
 * Shows a list of alerts as non-cancelable Material dialogs, one at a time, each showing the
 * alert's title and message.
 */
package com.renrira.ssms.app.dialog;

import android.app.Activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.model.Alert;

import java.util.List;

/**
 * The alerts of the dashboard data, one after another.
 */
public class AppAlertsDialog {
    private final Activity activity;

    public AppAlertsDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(List<Alert> alerts) {
        if (alerts.isEmpty()) {
            return;
        }
        Alert alert = alerts.get(0);
        new MaterialAlertDialogBuilder(activity)
                .setTitle(alert.getTitle())
                .setMessage(alert.getMessage())
                .setCancelable(false)
                .setPositiveButton("Ok", (dialog, which) -> showDialog(alerts.subList(1, alerts.size())))
                .show();
    }
}
