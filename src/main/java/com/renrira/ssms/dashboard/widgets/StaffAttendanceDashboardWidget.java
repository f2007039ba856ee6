/*
 * Shows the day's staff attendance counts (present, absent, leave, not marked, total, late coming,
 * left early) from the "staff_attendance" object of the widget data. It also makes each count area
 * open a staff screen. Five areas open the daily attendance screen: the total area sends no
 * filter, and the other four send a "status" extra naming their group. The late-coming and
 * left-early areas open their own list screens instead. Every one of the seven listeners passes
 * the widget options as a JSON string when options are non-null.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.staff.LateComingStaffListActivity;
import com.renrira.ssms.attendance.staff.LeftEarlyStaffListActivity;
import com.renrira.ssms.attendance.staff.StaffDailyAttendanceActivity;

public class StaffAttendanceDashboardWidget extends DashboardWidget {

    public StaffAttendanceDashboardWidget(JsonObject data, JsonObject options) {
        super(data, options);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_staff_attendance, parent, false);
        TextView tvPresentCount = view.findViewById(R.id.present_count);
        TextView tvAbsentCount = view.findViewById(R.id.absent_count);
        TextView tvLeaveCount = view.findViewById(R.id.leave_count);
        TextView tvNotMarked = view.findViewById(R.id.not_marked_count);
        TextView tvTotal = view.findViewById(R.id.total_count);
        TextView tvLateComingCount = view.findViewById(R.id.late_coming_count);
        TextView tvLeftEarlyCount = view.findViewById(R.id.left_early_count);

        View totalView = view.findViewById(R.id.total_view);
        View presentView = view.findViewById(R.id.present_view);
        View absentView = view.findViewById(R.id.absent_view);
        View leaveView = view.findViewById(R.id.leave_view);
        View notMarkedView = view.findViewById(R.id.not_marked_view);

        // The payload must hold a "staff_attendance" object with all seven keys read below. A
        // missing key makes get() return null, and the toString call on it then throws.
        JsonObject objStaffAttendance = getData().getAsJsonObject("staff_attendance");

        // JsonElement.toString gives the JSON text of the value. A number 12 shows as 12, but a
        // string value would show with its surrounding quotes.
        tvPresentCount.setText(objStaffAttendance.get("present_count").toString());
        tvAbsentCount.setText(objStaffAttendance.get("absent_count").toString());
        tvLeaveCount.setText(objStaffAttendance.get("leave_count").toString());
        tvNotMarked.setText(objStaffAttendance.get("not_marked").toString());
        tvTotal.setText(objStaffAttendance.get("total_count").toString());
        tvLateComingCount.setText(objStaffAttendance.get("late_coming_count").toString());
        // The left-early figure is read from the payload key leave_early_count.
        tvLeftEarlyCount.setText(objStaffAttendance.get("leave_early_count").toString());

        // The total area sends no status extra, so the daily screen receives only the options.
        totalView.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), StaffDailyAttendanceActivity.class);

            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        presentView.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), StaffDailyAttendanceActivity.class);
            // The status values Present, Absent, Leave and Not Marked are sent as literal text,
            // including the space in Not Marked. Changing one here changes the value the daily
            // screen receives.
            intent.putExtra("status", "Present");

            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        absentView.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), StaffDailyAttendanceActivity.class);
            intent.putExtra("status", "Absent");
            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        leaveView.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), StaffDailyAttendanceActivity.class);
            intent.putExtra("status", "Leave");
            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        notMarkedView.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), StaffDailyAttendanceActivity.class);
            intent.putExtra("status", "Not Marked");
            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        // These two areas open separate list activities rather than the daily screen with a
        // status, and they send no extra besides the options.
        View lateComingViewTemp = view.findViewById(R.id.late_coming_view);
        View leftEarlyViewTemp = view.findViewById(R.id.left_early_view);

        lateComingViewTemp.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), LateComingStaffListActivity.class);
            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        leftEarlyViewTemp.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), LeftEarlyStaffListActivity.class);
            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });
        return view;
    }
}
