/*
 * Shows a single-choice list with the current setting checked, and writes the picked index back to
 * the submitting screen.
 */
package com.renrira.ssms.attendance.student.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.attendance.student.SectionAttendanceSubmitActivity;

/**
 * Picks who is notified of the submitted attendance: 0 nobody, 1 all students, 2 absent and
 * on-leave students.
 */
public class DialogStudentAttendanceNotificationSetting {
    private final SectionAttendanceSubmitActivity activity;

    public DialogStudentAttendanceNotificationSetting(SectionAttendanceSubmitActivity activity) {
        this.activity = activity;
    }

    public void showDialog(int type) {
        new MaterialAlertDialogBuilder(activity)
                .setTitle("Send Notification")
                .setSingleChoiceItems(new String[]{"Skip", "All Students", "Absent/Leave Students"}, type, (dialog, which) -> {
                    // which is the item's index, so the order of the list fixes the codes. Closing
                    // the dialog without a pick leaves the setting as it was.
                    activity.setNotificationSetting(which);
                    dialog.dismiss();
                })
                .show();
    }
}
