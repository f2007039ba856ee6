/*
 * Loads the class attendance summary for the calendar's date and builds a fresh
 * ClassAttendanceAdapter each time, passing it the date and four flags read from the menu
 * parameters. The date header comes from AbsentReportActivity.showDate, so picking a date fetches
 * again. A result of RESULT_OK for request code 1 triggers a reload.
 */
package com.renrira.ssms.attendance.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.repository.AttendanceRepository;
import com.renrira.ssms.attendance.student.adapters.ClassAttendanceAdapter;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.ClassAttendance;
import com.renrira.ssms.util.Util;

import java.util.Calendar;

/**
 * Each section's attendance summary for a date. The menu's parameters give the options
 * ("editable", "send_sms", "send_notification", "show_reg_no_first") that a section's attendance
 * opens with; the list reloads when a section's attendance is submitted.
 */
public class ClassAttendanceActivity extends BaseActivity {
    private final Calendar calendar = Calendar.getInstance();
    private AttendanceRepository repository;
    private RecyclerView listView;
    private View emptyView;
    private JsonObject options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_attendance);
        setupToolbar("Class Attendance", null, true);

        String parameters = getIntent().getStringExtra("menu_parameters");
        // Without parameters the options object is empty, so every option falls back to its
        // default.
        options = parameters == null ? new JsonObject() : Util.convert(parameters, JsonObject.class);
        repository = new AttendanceRepository(this);
        listView = findViewById(R.id.class_attendance_list);
        emptyView = findViewById(R.id.empty_view);
        AbsentReportActivity.showDate(this, calendar, this::fetchData);
        fetchData();
    }

    /**
     * A present key is read as a boolean and an absent key gives fallback; the defaults are true
     * for editable and false for the other three.
     */
    private boolean option(String name, boolean fallback) {
        return options.has(name) ? options.get(name).getAsBoolean() : fallback;
    }

    private void fetchData() {
        String date = Util.formatDate(calendar.getTime(), "yyyy-MM-dd");
        showProgress("Fetching Data");
        repository.fetchClassAttendance(date, data -> {
            hideProgress();
            // A failed call gives an empty array, so the adapter is still replaced and rows from
            // the previous date disappear.
            ClassAttendance[] attendances = data == null ? new ClassAttendance[0]
                    : Util.convert(data.toString(), ClassAttendance[].class);
            emptyView.setVisibility(attendances.length == 0 ? View.VISIBLE : View.GONE);
            listView.setAdapter(new ClassAttendanceAdapter(this, attendances, date, option("editable", true),
                    option("send_sms", false), option("send_notification", false), option("show_reg_no_first", false)));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; cancelled or other results leave the list
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchData();
        }
    }
}
