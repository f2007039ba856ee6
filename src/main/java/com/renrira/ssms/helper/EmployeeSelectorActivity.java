/*
 * Shows a searchable staff list loaded from the server and returns the user's pick. An intent flag
 * selects a single or multiple selection adapter; only multiple mode shows a select-all checkbox
 * and a done button that returns the selected employees under "data". Each edit of the search box
 * passes the lowercased text to the adapter's filter. fetchData loads staff with the current
 * user's token, pre-checks employees whose pk is listed in SELECTED_STAFF, and hands the results
 * to the adapter. getResponseCall is protected and can be overridden to change the request.
 */
package com.renrira.ssms.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.model.Employee;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.helper.adapter.EmployeeSelectionAdapter;
import com.renrira.ssms.helper.adapter.MultipleEmployeeSelectorAdapter;
import com.renrira.ssms.helper.adapter.SingleEmployeeSelectorAdapter;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class EmployeeSelectorActivity extends BaseActivity {

    /**
     * Intent extra key for an Integer list of staff pks to show as already checked.
     */
    public static final String SELECTED_STAFF = "selected_staff";
    public static final String SUBJECT_FILTER = "subject_filters";
    public static final String SECTION_FILTER = "section_filters";
    // Pass individual selection
    public static final String SINGLE_SELECTION = "single_selection";

    /**
     * Assigned in onCreate before the list loads; the search watcher and select-all listener use
     * it.
     */
    private EmployeeSelectionAdapter employeeSelectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_selector);
        setupToolbar("Staff List", null, true);

        boolean singleSelection = getIntent().getBooleanExtra(SINGLE_SELECTION, false);
        final EditText inputSearch = findViewById(R.id.search_value);

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the field rather than s and lowercased with the default
                // locale; clearing the field passes an empty string.
                String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
                employeeSelectionAdapter.filter(text);
            }
        });

        View selectionDone = findViewById(R.id.selection_done_action);
        CheckBox selectionAll = findViewById(R.id.select_all_action);
        // Single selection hides the done button and select-all checkbox, so no select-all or done
        // listeners are set.
        if (singleSelection) {
            selectionDone.setVisibility(View.GONE);
            selectionAll.setVisibility(View.GONE);
            employeeSelectionAdapter = new SingleEmployeeSelectorAdapter(this,
                    new ArrayList<>());
        } else {
            selectionAll.setVisibility(View.VISIBLE);
            selectionDone.setVisibility(View.VISIBLE);
            employeeSelectionAdapter = new MultipleEmployeeSelectorAdapter(this, new ArrayList<>());
            // Checking select-all selects every item and unchecking clears every selection.
            selectionAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    employeeSelectionAdapter.selectAll();
                } else {
                    employeeSelectionAdapter.deselectAll();
                }
            });
            // Returns the adapter's current selection under "data" with RESULT_OK.
            selectionDone.setOnClickListener(v -> {
                ArrayList<Employee> selected = employeeSelectionAdapter.getSelected();
                Intent intent = new Intent();
                intent.putExtra("data", selected);
                setResult(RESULT_OK, intent);
                finish();
            });
        }

        RecyclerView employeeRV = findViewById(R.id.employee_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        employeeRV.setLayoutManager(linearLayoutManager);
        employeeRV.setHasFixedSize(true);
        employeeRV.setAdapter(employeeSelectionAdapter);
        // Runs after the adapter is attached, so results can be shown as soon as they arrive.
        fetchData();
    }

    private void fetchData() {
        User currentUser = Util.getUser(this);
        Call<ZResponse> call = getResponseCall(currentUser);
        showProgress("Loading...");
        // The response is parsed into Employee[]; every failure and success path hides the
        // progress shown just before.
        call.enqueue(new CallbackHandlerImpl<Employee[]>(this, true, true,
                Employee[].class) {
            @Override
            protected void failure(Throwable t) {
                EmployeeSelectorActivity.this.hideProgress();
            }

            @Override
            protected void failure(Response<ZResponse> response) {
                EmployeeSelectorActivity.this.hideProgress();
            }

            @Override
            protected void success(Employee[] empData) {
                EmployeeSelectorActivity.this.hideProgress();
                // A null or empty result only shows a toast and leaves the list empty.
                if (empData != null && empData.length > 0) {
                    Intent intent = getIntent();
                    ArrayList<Integer> staff = intent.getIntegerArrayListExtra(SELECTED_STAFF);
                    // Checked flags are set only when the extra has entries. For example, with [3,
                    // 7] the employees with pk 3 and 7 are checked and all others unchecked; with
                    // no extra the flags stay as parsed.
                    if (staff != null && staff.size() > 0) {
                        for (Employee employee : empData) {
                            employee.setChecked(staff.contains(employee.getPk()));
                        }
                    }
                    // The adapter gets a list copy as its data plus the full array as its original
                    // list, then notifyDataSetChanged redraws the rows.
                    employeeSelectionAdapter.setData(new ArrayList<>(Arrays.asList(empData)));
                    employeeSelectionAdapter.setOriginalList(empData);
                    employeeSelectionAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "No Staff found.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Builds the staff request with "mobile" and the user's token; the last two arguments are
     * null.
     */
    protected Call<ZResponse> getResponseCall(User currentUser) {
        return ServiceLoader.createService(AppService.class)
                .staffs("mobile", currentUser.getToken(), null, null);
    }

}
