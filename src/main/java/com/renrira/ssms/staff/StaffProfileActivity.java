/*
 * Loads the signed-in staff member's record with their token, then hands it, under the "staff"
 * argument, to an office detail fragment placed in a container made in code; the toolbar subtitle
 * gets their name. A failure only closes the progress indicator and leaves the container empty.
 */
package com.renrira.ssms.staff;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.staff.fragments.ProfileOfficeDetailTabFragment;
import com.renrira.ssms.staff.model.Staff;
import com.renrira.ssms.util.Util;

/**
 * The signed-in staff member's profile: their office details.
 */
public class StaffProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container needs this id because the fragment transaction below finds its target by
        // id.
        container.setId(R.id.profile_container);
        setContentView(container);
        setupToolbar("My Profile", null, true);

        showProgress("Loading...");
        Staff.myProfile(this, Util.getUser(this).getToken(), new Callback<Staff>() {
            @Override
            public void onSuccess(Staff staff) {
                hideProgress();
                setToolbarSubtitle(staff.getName());
                Bundle args = new Bundle();
                args.putParcelable("staff", staff);
                ProfileOfficeDetailTabFragment fragment = new ProfileOfficeDetailTabFragment();
                fragment.setArguments(args);
                // commitNow runs the replace at once instead of queuing it, and replace drops any
                // fragment already in the container.
                getSupportFragmentManager().beginTransaction().replace(R.id.profile_container, fragment).commitNow();
            }

            @Override
            public void onFailure(Throwable t) {
                hideProgress();
            }
        });
    }
}
