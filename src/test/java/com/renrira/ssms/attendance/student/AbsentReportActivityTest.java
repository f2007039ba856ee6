/*
 * Checks that a staff user's absent report lists today's absent students under class headers,
 * using the seeded server data. Tapping a student's call button either dials one number directly
 * or, on the first row, opens a contact list bottom sheet instead.
 */
package com.renrira.ssms.attendance.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.helper.fragments.ContactListBottomSheetFragment;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class AbsentReportActivityTest extends AppTest {

    @Test
    public void listsTodaysAbsentStudentsByClassAndOffersTheirNumbers() {
        signIn("staff", "staff123");
        AbsentReportActivity activity = open(AbsentReportActivity.class, new Intent());
        StickyListHeadersListView list = activity.findViewById(R.id.absent_list);
        StickyListHeadersAdapter absent = list.getAdapter();
        // The adapter is filled asynchronously from the server, so the test polls until both rows
        // exist before it builds any row or header view.
        waitFor(() -> absent.getCount() == 2);

        assertEquals("Class 5-A", ((TextView) absent.getHeaderView(0, null, list).findViewById(R.id.class_name)).getText().toString());
        View kabir = absent.getView(1, null, list);
        assertEquals("Kabir Khan", ((TextView) kabir.findViewById(R.id.student_name)).getText().toString());
        kabir.findViewById(R.id.call).performClick();
        // The click starts a dial intent rather than placing a call, so the recorded intent's tel:
        // URI is what shows which number was chosen.
        assertEquals("tel:9800000103", nextStartedActivity().getDataString());

        absent.getView(0, null, list).findViewById(R.id.call).performClick();
        // Showing the sheet is a pending fragment transaction; executing it first puts the
        // fragment in the manager's list before the check.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof ContactListBottomSheetFragment);
    }
}
