/*
 * Base screen for the staff-by-state lists. Subclasses give only a title and the server's state
 * name; this class fetches the matching staff once, on creation, and adds each one to a
 * sticky-header adapter.
 */
package com.renrira.ssms.attendance.staff;

import android.os.Bundle;
import android.view.View;

import com.renrira.ssms.R;
import com.renrira.ssms.attendance.repository.AttendanceRepository;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.staff.adapters.StaffListAdapter;
import com.renrira.ssms.staff.model.Staff;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Today's staff in one attendance state, by department, filtered by the dashboard widget's
 * "options" extra.
 */
abstract class StaffAttendanceListActivity extends BaseActivity {

    protected abstract String title();

    /** The state listed, as the server names it; null lists every staff member. */
    protected abstract String list();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_attendance_list);
        // The subtitle is fixed to "Today" because the staff-list call takes no date.
        setupToolbar(title(), "Today", true);

        View emptyView = findViewById(R.id.empty_view);
        StickyListHeadersListView listView = findViewById(R.id.staff_list);
        StaffListAdapter adapter = new StaffListAdapter(this, new ArrayList<>(), true);
        listView.setAdapter(adapter);

        showProgress("Fetching Data");
        // When the "options" extra is absent, null is sent.
        new AttendanceRepository(this).fetchStaffList(list(), getIntent().getStringExtra("options"), data -> {
            hideProgress();
            if (data != null) {
                // Each JSON element becomes a Staff through Staff.parse; a failed call adds
                // nothing and leaves the empty view showing.
                data.forEach(staff -> adapter.add(Staff.parse(staff.getAsJsonObject())));
            }
            emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
