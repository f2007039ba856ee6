/*
 * Shows a single-choice list with the current SMS setting checked, and writes the picked index
 * back to the submitting screen.
 */
package com.renrira.ssms.attendance.student.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.attendance.student.SectionAttendanceSubmitActivity;

/**
 * Picks who gets an SMS about the submitted attendance: 0 nobody, 1 absent and on-leave students.
 */
public class DialogStudentAttendanceSMSSetting {
    private final SectionAttendanceSubmitActivity activity;

    public DialogStudentAttendanceSMSSetting(SectionAttendanceSubmitActivity activity) {
        this.activity = activity;
    }

    public void showDialog(int type) {
        new MaterialAlertDialogBuilder(activity)
                .setTitle("Send SMS")
                .setSingleChoiceItems(new String[]{"Skip", "Absent/Leave Students"}, type, (dialog, which) -> {
                    // The index is the stored code, so the items must stay in code order. Backing
                    // out without a pick never calls the screen.
                    activity.setSMSSetting(which);
                    dialog.dismiss();
                })
                .show();
    }
}
