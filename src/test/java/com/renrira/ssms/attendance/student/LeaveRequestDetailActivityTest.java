/*
 * Checks how the leave request detail screen behaves, both when opened from the class teacher's
 * leave list and when opened directly. Direct opens use a request built from the seeded leave
 * request, so the flag and editable extras, together with the stored status, decide which menu
 * actions are visible. An approval is followed back to the list; a rejection is followed by
 * reopening the screen. A student's failed approval must leave the screen open and the stored
 * status unchanged.
 */
package com.renrira.ssms.attendance.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.model.LeaveRequest;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LeaveRequestDetailActivityTest extends AppTest {

    /** The seed's leave request as the list hands it over, with its stored status and remarks. */
    private LeaveRequestDetailActivity open(int flag, boolean editable) {
        // The first stored request is read on every open, so a status written by an earlier action
        // or by a test edit shows up in the next screen.
        JsonObject stored = server.db().getAsJsonArray("leave_requests").get(0).getAsJsonObject();
        JsonObject request = Util.convert("{\"pk\": 1, \"student_name\": \"Priya Singh\", \"class_name\": \"Class 5 A\", "
                + "\"from_date\": \"14-Dec-2026\", \"to_date\": \"16-Dec-2026\", \"reason\": \"Family wedding\"}", JsonObject.class);
        // Only status and remarks come from the store; every other field is fixed. The fixed dates
        // 14-Dec to 16-Dec are what make the leave-days view read 3.
        request.add("status", stored.get("status"));
        request.add("remarks", stored.get("remarks"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveRequestDetailActivity.class)
                .putExtra("LeaveData", Util.convert(request.toString(), LeaveRequest.class))
                .putExtra("flag", flag).putExtra("editable", editable);
        return open(LeaveRequestDetailActivity.class, intent);
    }

    /**
     * Lets the activity inflate and hide items in a fresh MenuBuilder, then joins the titles of
     * the visible items, each followed by ";". For example, "Approve;Cancel;" means exactly those
     * two are visible, in menu order, and "" means none are.
     */
    private static String actions(LeaveRequestDetailActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            shown.append(menu.getItem(i).isVisible() ? menu.getItem(i).getTitle() + ";" : "");
        }
        return shown.toString();
    }

    @Test
    public void theClassTeachersLeaveMenuListsTheSectionsRequestsAndReloadsAfterAnApproval() {
        signIn("staff", "staff123");
        // tapMenu builds the intent that tapping the named menu entry would send, so the list is
        // opened the same way the app opens it.
        LeaveRequestListActivity list = open(LeaveRequestListActivity.class, tapMenu("student_leaves"));
        ListView rows = list.findViewById(R.id.leave_list);
        waitFor(() -> rows.getCount() == 1);
        rows.performItemClick(null, 0, 0);
        Intent opened = nextStartedActivity();
        // The default of 1 makes a missing flag fail; the list hands over flag 0.
        assertEquals(0, opened.getIntExtra("flag", 1));
        LeaveRequestDetailActivity detail = open(LeaveRequestDetailActivity.class, opened);
        assertEquals("Priya Singh", text(detail, R.id.leave_detail_student_name));
        assertEquals("3", text(detail, R.id.leave_detail_leave_days));

        shadowOf(detail).clickMenuItem(R.id.menu_approve);
        // The menu item only raises a confirmation dialog; the request is sent when the dialog's
        // positive button is pressed, and the screen finishes once it succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();
        waitFor(detail::isFinishing);
        // Robolectric does not pass results between activities on its own, so the detail's result
        // code is handed to the list by hand, which makes it reload.
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);

        waitFor(() -> ((LeaveRequest) rows.getItemAtPosition(0)).getStatus().equals("Approved"));
    }

    @Test
    public void anApproverRejectsARequestWithRemarksAndItThenShowsRejected() {
        signIn("staff", "staff123");
        LeaveRequestDetailActivity detail = open(0, true);
        assertEquals("Pending", text(detail, R.id.leave_detail_status));
        assertEquals("3", text(detail, R.id.leave_detail_leave_days));
        // A Pending request opened with flag 0 and editable true is the only case here that offers
        // all three actions.
        assertEquals("Approve;Reject;Cancel;", actions(detail));

        shadowOf(detail).clickMenuItem(R.id.menu_reject);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout remarks = dialog.findViewById(R.id.remarksTextInput);
        assertEquals(View.VISIBLE, remarks.getVisibility());
        remarks.getEditText().setText("Exams that week");
        dialog.findViewById(R.id.buttonPositive).performClick();
        waitFor(detail::isFinishing);

        LeaveRequestDetailActivity reopened = open(0, true);
        assertEquals("Rejected", text(reopened, R.id.leave_detail_status));
        assertEquals("Exams that week", text(reopened, R.id.leave_detail_remarks));
        // Once the request is Rejected, Reject is dropped and Approve stays, so the decision can
        // still be reversed.
        assertEquals("Approve;Cancel;", actions(reopened));
    }

    @Test
    public void theActionsOfferedFollowTheStatusAndTheUsersRights() {
        signIn("staff", "staff123");
        // With flag 1, or with editable false, only Cancel is offered even though the stored
        // status is Pending.
        assertEquals("Cancel;", actions(open(1, true)));
        assertEquals("Cancel;", actions(open(0, false)));
        // Editing the stored row changes what the next open copies in, because open reads the
        // status fresh each time.
        server.db().getAsJsonArray("leave_requests").get(0).getAsJsonObject().addProperty("status", "Approved");
        assertEquals("Reject;Cancel;", actions(open(0, true)));
        server.db().getAsJsonArray("leave_requests").get(0).getAsJsonObject().addProperty("status", "Cancelled");
        // A Cancelled request offers no actions at all, so the joined string is empty.
        assertEquals("", actions(open(0, true)));
    }

    @Test
    public void aStudentCannotApproveAndTheScreenStaysOpen() {
        signIn("student", "student123");
        LeaveRequestDetailActivity detail = open(0, true);

        shadowOf(detail).clickMenuItem(R.id.menu_approve);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonPositive).performClick();

        // The negative button coming back enabled is what the test waits on as the sign that the
        // refused request has returned; the checks after it then require the screen to be open and
        // the stored status to be Pending.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonNegative).isEnabled());
        assertTrue(!detail.isFinishing());
        assertEquals("Pending", server.db().getAsJsonArray("leave_requests").get(0).getAsJsonObject().get("status").getAsString());
    }
}
