/*
 * A dialog, set up through its Builder, that lists attendance statuses and sends the one picked
 * for the signed-in user. Builder collects the activity and the options, build() wraps them, and
 * show() turns the status setting into list items. A tap calls submit, which hands the
 * markSelfAttendance call, made with the user's token, to callService along with a callback. On
 * success that callback may show a confirmation and then tells every listener, so listeners must
 * be added between build() and the server's reply.
 */
package com.renrira.ssms.attendance.student.dialog;

import android.app.Activity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.SweetAlert.SweetAlertSuccessDialog;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the signed-in user to mark their own attendance for today and sends the choice to the
 * server. The statuses offered are the setting's, comma-separated (Present when it names none);
 * a required marking can't be dismissed.
 */
public class DialogMarkAttendance extends Entity {
    private final Builder builder;
    /**
     * Called in the order they were added, and only after the server accepts a status.
     */
    private final List<OnAttendanceSubmitListener> listeners = new ArrayList<>();

    public interface OnAttendanceSubmitListener {
        void onSubmit(String status);
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private DialogMarkAttendance(Builder builder) {
        this.builder = builder;
    }

    public void addOnAttendanceSubmitListener(OnAttendanceSubmitListener listener) {
        listeners.add(listener);
    }

    public void show() {
        // A blank or null setting falls back to a single Present item. Otherwise spaces around
        // commas are dropped, so "Present, Late ,Absent" gives the three items Present, Late and
        // Absent.
        String[] statuses = builder.status == null || builder.status.trim().isEmpty()
                ? new String[]{"Present"} : builder.status.split("\\s*,\\s*");
        // Picking an item closes the dialog and submits that item's text. With a required marking,
        // back and outside taps do nothing, so picking a status is the only way out.
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(builder.activity)
                .setTitle("Mark your attendance for today")
                .setCancelable(!builder.requireMarkAttendance)
                .setItems(statuses, (dialogInterface, which) -> submit(statuses[which]));
        if (!builder.requireMarkAttendance) {
            dialog.setNegativeButton("Later", null);
        }
        dialog.show();
    }

    private void submit(String status) {
        Activity activity = builder.activity;
        callService(activity, new Callback<CallResponse>() {
            @Override
            public void onSuccess(CallResponse response) {
                // Off unless the builder turned it on; the listeners run either way.
                if (builder.showSuccessDialogOnCompletion) {
                    new SweetAlertSuccessDialog(activity).setTitleText("Your attendance is marked as " + status).show();
                }
                for (OnAttendanceSubmitListener listener : listeners) {
                    listener.onSubmit(status);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }, ServiceLoader.createService(AppService.class)
                .markSelfAttendance("mobile", Util.getUser(activity).getToken(), status), true, CallResponse.class);
    }

    public static class Builder {
        private final Activity activity;
        private boolean requireMarkAttendance;
        private String status;
        private boolean showSuccessDialogOnCompletion;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequireMarkAttendance(boolean requireMarkAttendance) {
            this.requireMarkAttendance = requireMarkAttendance;
            return this;
        }

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder setShowSuccessDialogOnCompletion(boolean showSuccessDialogOnCompletion) {
            this.showSuccessDialogOnCompletion = showSuccessDialogOnCompletion;
            return this;
        }

        public DialogMarkAttendance build() {
            return new DialogMarkAttendance(this);
        }

        /**
         * Builds a new instance on each call, so no listener can be attached on this path.
         */
        public void show() {
            build().show();
        }
    }
}
