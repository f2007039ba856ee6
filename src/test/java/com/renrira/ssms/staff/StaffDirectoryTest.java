/*
 * Checks the staff directory and the staff profile against the fake server's `staff` rows. The
 * first test reads group headers by position: positions 0 and 1 share one header and position 2
 * starts the next. It also checks that a row's mobile field opens the dialler. The other tests
 * delete a field from a server row before sign-in, so the screens load data that lacks it: a
 * member with no department still gets a row, and a profile without `pf_no` hides only that row.
 */
package com.renrira.ssms.staff;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class StaffDirectoryTest extends AppTest {

    @Test
    public void staffAreGroupedByDepartmentAndTheCallButtonDials() {
        signIn("staff", "staff123");
        StaffListActivity directory = open(StaffListActivity.class, new Intent().putExtra("menu_name", "Staff Directory"));
        // The list has no id to look up; the activity places it as the only child of its content
        // frame.
        StickyListHeadersListView list = (StickyListHeadersListView) ((FrameLayout) directory.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter staff = list.getAdapter();
        assertEquals("Academics", ((TextView) staff.getHeaderView(1, null, list).findViewById(R.id.class_name)).getText().toString());
        // Equal header ids for positions 0 and 1 mean both staff members fall under the same
        // department header, and the next header appears at position 2.
        assertEquals(staff.getHeaderId(0), staff.getHeaderId(1));
        assertEquals("Accounts", ((TextView) staff.getHeaderView(2, null, list).findViewById(R.id.class_name)).getText().toString());

        View meena = staff.getView(1, null, list);
        assertEquals("GV-S03", ((TextView) meena.findViewById(R.id.admission_no)).getText().toString());
        // The mobile field is clickable. The click starts an `ACTION_DIAL` intent with a tel: URI,
        // which opens the dialler without placing the call.
        meena.findViewById(R.id.mobile).performClick();
        Intent dial = nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800000203", dial.getDataString());
    }

    @Test
    public void aStaffMemberWithoutADepartmentIsListedToo() {
        // Removing the department from the second staff row checks that a member without one is
        // still listed, not dropped while grouping.
        server.db().getAsJsonArray("staff").get(1).getAsJsonObject().remove("department");
        signIn("staff", "staff123");
        StaffListActivity directory = open(StaffListActivity.class, new Intent().putExtra("menu_name", "Staff Directory"));
        StickyListHeadersListView list = (StickyListHeadersListView) ((FrameLayout) directory.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        // Laying out the list before reading position 0 lets the list settle on the data it has
        // loaded.
        layOut(list);
        assertEquals("Vikram Rao", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.student_name)).getText().toString());
    }

    @Test
    public void theProfileShowsTheOfficeDetailsThatAreGiven() {
        server.db().getAsJsonArray("staff").get(0).getAsJsonObject().remove("pf_no");
        signIn("staff", "staff123");
        // Confirms that the staff role's `my_profile` menu entry leads to the profile screen
        // opened below.
        assertEquals(StaffProfileActivity.class, AppContextHelper.getAppMenu("Staff", "my_profile").getTargetActivityClass());
        StaffProfileActivity profile = open(StaffProfileActivity.class, new Intent());
        waitFor(() -> profile.findViewById(R.id.pan_no) != null);
        assertEquals("ABCPS1234K", ((TextView) profile.findViewById(R.id.pan_no)).getText().toString());
        assertEquals("2012-06-01", ((TextView) profile.findViewById(R.id.doj)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.uan_no_view).getVisibility());
        // Only the removed `pf_no` row is hidden; the UAN row, whose value is present, stays
        // visible.
        assertEquals(View.GONE, profile.findViewById(R.id.pf_no_view).getVisibility());
    }
}
