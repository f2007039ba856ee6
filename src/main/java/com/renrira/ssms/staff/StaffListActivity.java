/*
 * Shows the staff returned by the app service's staffs call in a sticky-header list built in code,
 * titled from the "menu_name" extra. The progress indicator opened before the request is closed on
 * success and on both failure paths, so a failed call leaves an empty list with no spinner.
 */
package com.renrira.ssms.staff;

import android.os.Bundle;

import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.staff.adapters.StaffListAdapter;
import com.renrira.ssms.staff.model.Staff;
import com.renrira.ssms.util.Util;

import java.util.Arrays;

import retrofit2.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The school's staff directory, grouped by department, with a call button for each number.
 */
public class StaffListActivity extends BaseActivity {
    private StickyListHeadersListView staffList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is the whole content view, so no layout resource or view id is needed to
        // reach it.
        staffList = new StickyListHeadersListView(this);
        setContentView(staffList);
        setupToolbar(getIntent().getStringExtra("menu_name"), null, true);

        showProgress("Loading...");
        // The token comes from the stored user; null is passed for the call's last two parameters.
        ServiceLoader.createService(AppService.class)
                .staffs("mobile", Util.getUser(this).getToken(), null, null)
                .enqueue(new CallbackHandlerImpl<Staff[]>(this, true, true, Staff[].class) {
                    @Override
                    protected void success(Staff[] staff) {
                        hideProgress();
                        // Arrays.asList wraps the array as a fixed-size list without copying it.
                        staffList.setAdapter(new StaffListAdapter(StaffListActivity.this, Arrays.asList(staff), true));
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }
}
