/*
 * Reads the attendance record for the "student_pk" extra through AttendanceRepository, then fills
 * three count views and a two-line list of days from the returned JSON. The day rows live in a
 * local list that the adapter shares, so the callback appends to it and then notifies the adapter.
 * Subclasses can override fetch to load another record into the same screen.
 */
package com.renrira.ssms.student;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.repository.AttendanceRepository;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's attendance record: the count of each status and the marked days, latest first, with
 * their in and out times where the server keeps them.
 */
public class StudentAttendanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        setupToolbar(getIntent().getStringExtra("student_name"), getIntent().getStringExtra("student_class"), true);

        TextView presentCount = findViewById(R.id.present_count);
        TextView absentCount = findViewById(R.id.absent_count);
        TextView leaveCount = findViewById(R.id.leave_count);
        View emptyView = findViewById(R.id.empty_view);
        ListView days = findViewById(R.id.day_list);
        List<JsonObject> rows = new ArrayList<>();
        // The adapter keeps this very list, so rows added to it later appear after
        // notifyDataSetChanged.
        ArrayAdapter<JsonObject> adapter = new ArrayAdapter<JsonObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, rows) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull android.view.ViewGroup parent) {
                // The base view already has text1 filled from the object's toString; both lines
                // are overwritten just below.
                View view = super.getView(position, convertView, parent);
                // Each day needs "date" and "status", while "in_time" and "out_time" are optional:
                // a day with status "Present" and in_time "09:10" but no out_time reads "Present,
                // in 09:10".
                JsonObject day = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        Util.formatDate(Util.convertToDate(day.get("date").getAsString()), "EEE, dd MMM yyyy"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(day.get("status").getAsString()
                        + (day.has("in_time") ? ", in " + day.get("in_time").getAsString() : "")
                        + (day.has("out_time") ? ", out " + day.get("out_time").getAsString() : ""));
                return view;
            }
        };
        days.setAdapter(adapter);

        showProgress("Fetching Data");
        fetch(data -> {
            hideProgress();
            // A null result leaves the counts and rows as they were.
            if (data != null) {
                presentCount.setText(data.get("present_count").getAsString());
                absentCount.setText(data.get("absent_count").getAsString());
                leaveCount.setText(data.get("leave_count").getAsString());
                for (JsonElement day : data.getAsJsonArray("days")) {
                    rows.add(day.getAsJsonObject());
                }
                adapter.notifyDataSetChanged();
            }
            // This runs for a null result too, so with no rows loaded the empty view shows.
            emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** Loads the record shown: the student's of the "student_pk" extra. */
    protected void fetch(OnSuccessListener<JsonObject> listener) {
        // A missing extra reads as pk 0.
        new AttendanceRepository(this).fetchStudentAttendance(getIntent().getLongExtra("student_pk", 0), listener);
    }
}
