/*
 * Shows an attendance status, actual and expected in and out times, and an optional note from this
 * widget's payload entry, each falling back to fixed text when its key is missing. provideViewFor
 * sets the status, hands the four times to setTimings, then decides the note's visibility. Tapping
 * the card calls AttendanceActivity.start.
 */
package com.renrira.ssms.dashboard.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.AttendanceActivity;

public class MyAttendanceDashboardWidget extends DashboardWidget {

    public MyAttendanceDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.layout_d_my_attendance, parent, false);

        JsonObject data = getWidgetData();

        TextView status = rootView.findViewById(R.id.status);
        TextView attendanceNote = rootView.findViewById(R.id.attendance_note);
        View timingsContainer = rootView.findViewById(R.id.timings);

        if (data.has("status")) {
            status.setText(data.get("status").getAsString());
        } else {
            status.setText("Attendance Not Marked");
            // This hiding is provisional: the note step below sets visibility again, so a note
            // that arrives without a status is still shown.
            attendanceNote.setVisibility(View.GONE);
        }

        setTimings(rootView, data, timingsContainer);

        String note = null;
        // A JSON null note counts as no note, so the line is cleared and hidden instead of reading
        // the null.
        if (data.has("note") && !data.get("note").isJsonNull()) {
            note = data.get("note").getAsString();
        }


        // An empty string still counts as a note here and leaves the line visible but blank.
        if (note != null) {
            attendanceNote.setVisibility(View.VISIBLE);
            attendanceNote.setText(note);
        } else {
            attendanceNote.setText("");
            attendanceNote.setVisibility(View.GONE);
        }

        rootView.setOnClickListener(v -> AttendanceActivity.start(v.getContext()));

        return rootView;
    }

    /**
     * Forces the timings block visible and fills each of the four times from its key, showing
     * "N/A" for any key that is missing.
     */
    private void setTimings(View rootView, JsonObject data, View timingsContainer) {
        timingsContainer.setVisibility(View.VISIBLE);

        TextView inTime = rootView.findViewById(R.id.in_time);
        TextView outTime = rootView.findViewById(R.id.out_time);
        TextView expectedInTime = rootView.findViewById(R.id.expected_in);
        TextView expectedOutTime = rootView.findViewById(R.id.expected_out);

        if (data.has("in_time")) {
            inTime.setText(data.get("in_time").getAsString());
        } else {
            inTime.setText("N/A");
        }

        if (data.has("out_time")) {
            outTime.setText(data.get("out_time").getAsString());
        } else {
            outTime.setText("N/A");
        }

        if (data.has("expected_in_time")) {
            expectedInTime.setText(data.get("expected_in_time").getAsString());
        } else {
            expectedInTime.setText("N/A");
        }

        if (data.has("expected_out_time")) {
            expectedOutTime.setText(data.get("expected_out_time").getAsString());
        } else {
            expectedOutTime.setText("N/A");
        }
    }
}
