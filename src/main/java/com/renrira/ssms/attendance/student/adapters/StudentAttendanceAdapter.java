/*
 * Binds each StudentAttendance to a grid cell that shows the name, the admission number and the
 * edited status, and paints the cell by that status. Cells are reused through convertView, so
 * every call resets all three texts and the background.
 */
package com.renrira.ssms.attendance.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrira.ssms.R;
import com.renrira.ssms.attendance.student.model.StudentAttendance;
import com.renrira.ssms.util.Util;

/**
 * A section's students as grid cells, each coloured by its edited mark; the admission number comes
 * first when showRegFirst is set.
 */
public class StudentAttendanceAdapter extends ArrayAdapter<StudentAttendance> {
    private final boolean showRegFirst;

    public StudentAttendanceAdapter(Context context, StudentAttendance[] attendances, boolean showRegFirst) {
        super(context, R.layout.student_attendance_item, attendances);
        this.showRegFirst = showRegFirst;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Inflates only when no recycled view is given; passing false keeps the inflater from
        // attaching the view to parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.student_attendance_item, parent, false);
        }
        StudentAttendance item = getItem(position);
        // The edited status drives both the text and the colour; null shows "Not Marked".
        String status = item.getUpdated_status();
        ((TextView) convertView.findViewById(R.id.first_line)).setText(showRegFirst ? item.getAdmission_no() : item.getName());
        ((TextView) convertView.findViewById(R.id.second_line)).setText(showRegFirst ? item.getName() : item.getAdmission_no());
        ((TextView) convertView.findViewById(R.id.status)).setText(status == null ? "Not Marked" : status);

        // Unmarked is the default colour; the matches ignore case, and any status not listed below
        // also gets the unmarked colour.
        int color = R.color.attendance_unmarked;
        if ("Present".equalsIgnoreCase(status)) color = R.color.list_green;
        else if ("Absent".equalsIgnoreCase(status)) color = R.color.list_red;
        else if ("Leave".equalsIgnoreCase(status)) color = R.color.list_yellow;
        else if ("Holiday".equalsIgnoreCase(status)) color = R.color.material_blue_900;
        // The background is set on every bind, so a reused cell never keeps the previous student's
        // colour.
        convertView.setBackgroundColor(Util.getColor(getContext(), color));
        return convertView;
    }
}
