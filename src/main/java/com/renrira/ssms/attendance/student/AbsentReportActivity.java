/*
 * Shows the students absent on a chosen date in a sticky-header list. The calendar field holds the
 * date. showDate wires up the header so that picking a date updates the calendar and calls
 * fetchData, which sends the date as yyyy-MM-dd and refills the adapter. ClassAttendanceActivity
 * reuses showDate with its own calendar.
 */
package com.renrira.ssms.attendance.student;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.attendance.repository.AttendanceRepository;
import com.renrira.ssms.attendance.student.adapters.AbsentStudentListAdapter;
import com.renrira.ssms.attendance.student.model.AbsentStudent;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The students absent on a date (today unless another is picked), under class-section headers.
 */
public class AbsentReportActivity extends BaseActivity {
    /**
     * Starts at the current date, and the date picker changes it in place, so fetchData always
     * reads the latest pick.
     */
    private final Calendar calendar = Calendar.getInstance();
    private AbsentStudentListAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absent_report);
        setupToolbar("Absent Report", null, true);

        emptyView = findViewById(R.id.empty_view);
        StickyListHeadersListView listView = findViewById(R.id.absent_list);
        listView.setAdapter(adapter = new AbsentStudentListAdapter(this, new ArrayList<>()));
        // The header is set up before the first fetch so the date is visible while loading.
        showDate(this, calendar, this::fetchData);
        fetchData();
    }

    /**
     * Shows the calendar's date in the date header; tapping it picks another date, which is shown
     * and then fetch runs.
     */
    static void showDate(Activity activity, Calendar calendar, Runnable fetch) {
        TextView date = activity.findViewById(R.id.date);
        date.setText(Util.formatDate(calendar.getTime(), "EEE, dd MMM yyyy"));
        activity.findViewById(R.id.date_view).setOnClickListener(v -> new DatePickerDialog(activity, (view, year, month, day) -> {
            // Only year, month and day change; the time of day stays, and the yyyy-MM-dd format
            // ignores it. The month is zero-based in both DatePickerDialog and Calendar.
            calendar.set(year, month, day);
            date.setText(Util.formatDate(calendar.getTime(), "EEE, dd MMM yyyy"));
            fetch.run();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    private void fetchData() {
        showProgress("Fetching Data");
        new AttendanceRepository(this).fetchAbsentStudents(Util.formatDate(calendar.getTime(), "yyyy-MM-dd"), data -> {
            hideProgress();
            // Clearing first means a new date replaces the rows rather than adding to them; after
            // a failed call the list stays empty.
            adapter.clear();
            if (data != null) {
                adapter.addAll(Arrays.asList(Util.convert(data.toString(), AbsentStudent[].class)));
            }
            emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
