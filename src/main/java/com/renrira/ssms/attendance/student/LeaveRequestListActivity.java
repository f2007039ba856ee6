/*
 * Lists the leave requests from fetchLeaveRequests in a two-line ArrayAdapter and opens
 * LeaveRequestDetailActivity for the tapped one with request code 1. The detail screen gets the
 * request, an editable flag and a role flag. When it returns RESULT_OK, the whole list is fetched
 * again.
 */
package com.renrira.ssms.attendance.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.renrira.ssms.R;
import com.renrira.ssms.app.model.Module;
import com.renrira.ssms.attendance.repository.AttendanceRepository;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.LeaveRequest;
import com.renrira.ssms.util.Util;

/**
 * The leave requests the signed-in user sees: a student their own, a class teacher their
 * section's. A tap opens one, where staff may approve or reject it and a student cancel it; the
 * list loads again after a decision.
 */
public class LeaveRequestListActivity extends BaseActivity {
    private ArrayAdapter<LeaveRequest> adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_requests);
        // The toolbar title comes from the launching menu's "menu_name" extra.
        setupToolbar(getIntent().getStringExtra("menu_name"), null, true);
        emptyView = findViewById(R.id.empty_view);
        ListView list = findViewById(R.id.leave_list);
        // Uses the platform's two-line layout with text1 as the adapter's text view.
        adapter = new ArrayAdapter<LeaveRequest>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // super.getView fills text1 with the item's toString first; both lines are then
                // overwritten with the student, class, dates and status.
                View view = super.getView(position, convertView, parent);
                LeaveRequest request = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(request.getStudent_name() + ", " + request.getClass_name());
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        request.getFrom_date() + " to " + request.getTo_date() + ", " + request.getStatus());
                return view;
            }
        };
        list.setAdapter(adapter);
        // flag is 0 for a STAFF role and 1 for any other role, including one Module.of does not
        // recognise; editable is always true here.
        list.setOnItemClickListener((parent, view, position, id) -> startActivityForResult(
                new Intent(this, LeaveRequestDetailActivity.class)
                        .putExtra("LeaveData", adapter.getItem(position))
                        .putExtra("editable", true)
                        .putExtra("flag", Module.of(Util.getUser(this).getRole()) == Module.STAFF ? 0 : 1), 1));
        fetchData();
    }

    private void fetchData() {
        showProgress("Fetching Data");
        new AttendanceRepository(this).fetchLeaveRequests(data -> {
            hideProgress();
            // Clearing first means a reload after a decision replaces the list instead of
            // repeating it.
            adapter.clear();
            if (data != null) {
                // Gson reads the JSON array straight into LeaveRequest objects, which are appended
                // after the clear above.
                adapter.addAll(new Gson().fromJson(data, LeaveRequest[].class));
            }
            emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchData();
        }
    }
}
