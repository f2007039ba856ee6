/*
 * Drives the staff flow for taking a section's attendance: a grid of students whose taps change
 * marks, and four counters. The Next menu item opens a submit screen that chooses SMS and
 * notification recipients and sends the marks. Helpers read the counters, tap grid cells or dialog
 * rows, and look up a student's stored mark for today. Submissions are checked against the
 * server's stored attendance, SMS outbox, notifications and dashboard, and a future date must be
 * refused.
 */
package com.renrira.ssms.attendance.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.staff.service.StaffService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SectionAttendanceActivityTest extends AppTest {

    /**
     * Signs in on every call, so a screen can be reopened mid-test. The test waits for the grid
     * adapter because marks load asynchronously.
     */
    private SectionAttendanceActivity open(int sectionPk, LocalDate date) {
        signIn("staff", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionAttendanceActivity.class)
                .putExtra("section_pk", sectionPk).putExtra("date", date.toString())
                .putExtra("send_sms", true).putExtra("send_notification", true);
        SectionAttendanceActivity activity = open(SectionAttendanceActivity.class, intent);
        waitFor(() -> ((GridView) activity.findViewById(R.id.student_grid_view)).getAdapter() != null);
        return activity;
    }

    /**
     * Joins the present, absent, leave and unmarked counters in that order, so "1010" means one
     * present, no absent, one on leave and none unmarked; this reads correctly only while each
     * count is a single digit.
     */
    private static String counts(Activity activity) {
        return text(activity, R.id.present_count) + text(activity, R.id.absent_count) + text(activity, R.id.leave_count) + text(activity, R.id.unmarked_count);
    }

    private static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.student_grid_view);
        // The clicked view comes straight from the adapter and the position doubles as the id,
        // which is enough for the grid's item click listener.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void choose(int which) {
        // Picks an entry by position in the newest AlertDialog's list, whichever dialog the screen
        // last showed.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(which, null, items), which, which);
    }

    private static SectionAttendanceSubmitActivity next(Activity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // The Next action is expected at index 1, and the title check fails the test loudly if the
        // menu order changes.
        MenuItem next = menu.getItem(1);
        assertEquals("Next", next.getTitle());
        menu.performItemAction(next, 0);
        return open(SectionAttendanceSubmitActivity.class, nextStartedActivity());
    }

    /**
     * Scans every stored attendance row and keeps the last one for this student dated either the
     * literal "today" or today's ISO date; returns null when none match.
     */
    private String status(long studentPk) {
        String status = null;
        for (JsonElement row : server.db().getAsJsonArray("attendance")) {
            JsonObject mark = row.getAsJsonObject();
            // String.matches must match the whole value, so the alternation accepts exactly
            // "today" or today's date, not strings that merely contain them.
            if (mark.get("student_pk").getAsLong() == studentPk && mark.get("date").getAsString().matches("today|" + LocalDate.now())) {
                status = mark.get("status").getAsString();
            }
        }
        return status;
    }

    @Test
    public void takesTheSectionsAttendanceAndTheServerStoresIt() throws Exception {
        SectionAttendanceActivity section = open(51, LocalDate.now());
        // Section 51 opens with one present and one absent student.
        assertEquals("1100", counts(section));

        tap(section, 1);
        // Tapping the absent student at position 1 moves them to leave: "1100" becomes "1010".
        assertEquals("1010", counts(section));
        SectionAttendanceSubmitActivity submit = next(section);
        // The leave-name list shows each name after a space, hence the leading space.
        assertEquals(" Priya Singh", text(submit, R.id.leave_count_names));
        assertEquals("Skip", text(submit, R.id.sms));
        assertEquals("All Students", text(submit, R.id.notification));
        submit.findViewById(R.id.sms_settings).performClick();
        // Entry 1 of the SMS dialog is the absent/leave audience, which replaces the default Skip.
        choose(1);
        assertEquals("Absent/Leave Students", text(submit, R.id.sms));

        submit.findViewById(R.id.submit_button).performClick();
        waitFor(submit::isFinishing);
        assertEquals("Leave", status(2));
        assertEquals("9800000102", server.db().getAsJsonArray("sms_outbox").get(0).getAsJsonObject().get("mobile").getAsString());
        assertEquals("Rohan Verma is marked Present on " + LocalDate.now(),
                server.db().getAsJsonArray("notifications").get(4).getAsJsonObject().get("body").getAsString());
        // The section screen finishes once it gets RESULT_OK from submit, which is delivered here
        // by hand.
        shadowOf(section).receiveResult(submit.getIntent(), Activity.RESULT_OK, null);
        assertTrue(section.isFinishing());

        assertEquals("1010", counts(open(51, LocalDate.now())));
        // The dashboard is called directly through the service with the signed-in user's token, to
        // check the server-side absent total after the change.
        JsonObject dashboard = ServiceLoader.createService(StaffService.class)
                .dashboard("mobile", Util.getUser(section).getToken()).execute().body().getData().getAsJsonObject();
        assertEquals(1, dashboard.getAsJsonObject("widgets").getAsJsonObject("data")
                .getAsJsonObject("absent_students").get("total_count").getAsInt());
    }

    @Test
    public void theCountsFollowTheMarksAsTheyChange() {
        SectionAttendanceActivity section = open(61, LocalDate.now().minusDays(1));
        // Section 61 yesterday has one unmarked student, and entry 0 of the dialog the screen
        // shows marks them present.
        assertEquals("0001", counts(section));

        choose(0);
        assertEquals("1000", counts(section));
        // Each tap moves the student one step through present, absent, leave and back to unmarked,
        // as the four counter strings trace.
        tap(section, 0);
        assertEquals("0100", counts(section));
        tap(section, 0);
        assertEquals("0010", counts(section));
        tap(section, 0);
        assertEquals("0001", counts(section));
    }

    @Test
    public void aDayStillToComeIsRefusedAndNothingIsStored() {
        // Entry 1 of the opening dialog is chosen so that the submit screen has marks to send for
        // tomorrow.
        SectionAttendanceActivity section = open(61, LocalDate.now().plusDays(1));
        choose(1);
        // The row count is taken before submitting, so any row stored for the future date would
        // make the final check fail.
        int rows = server.db().getAsJsonArray("attendance").size();

        SectionAttendanceSubmitActivity submit = next(section);
        submit.findViewById(R.id.submit_button).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Attendance can't be taken for a day still to come", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isFinishing());
        assertEquals(rows, server.db().getAsJsonArray("attendance").size());
    }
}
