/*
 * Shows five whole-section choices and forwards the picked one to the matching mark-all method of
 * the SectionAttendanceActivity.
 */
package com.renrira.ssms.util;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.attendance.student.SectionAttendanceActivity;

/**
 * Offers to mark the whole section at once: all present, absent or on leave, a holiday, or all
 * unmarked.
 */
public class DialogStudentAttendanceDefaultOptions {
    private final SectionAttendanceActivity activity;

    public DialogStudentAttendanceDefaultOptions(SectionAttendanceActivity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        new MaterialAlertDialogBuilder(activity)
                .setTitle("Mark all students as")
                .setItems(new String[]{"Present", "Absent", "Leave", "Holiday", "Unmarked"}, (dialog, which) -> {
                    // which is the tapped item's index in the array above, so the case order must
                    // match the labels; reordering either alone would mark the wrong status.
                    switch (which) {
                        case 0:
                            activity.markAllPresent();
                            break;
                        case 1:
                            activity.markAllAbsent();
                            break;
                        case 2:
                            activity.markAllLeave();
                            break;
                        case 3:
                            activity.markAllHoliday();
                            break;
                        // Index 4, Unmarked, falls to default, so any index beyond 3 clears the
                        // marks.
                        default:
                            activity.markAllUnmarked();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
