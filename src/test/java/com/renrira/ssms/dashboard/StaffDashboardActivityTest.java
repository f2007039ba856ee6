/*
 * Signs in as staff and drives the staff dashboard against the test server's seeded data. It
 * covers the quick menus and menu groups, the notification badge, and the daily attendance prompt,
 * whose choice is stored as a new server row. It also covers the My Attendance card, the branch
 * switcher popup, a menu group's sheet and the two birthday cards. openDashboard waits for the
 * first dialog, the attendance prompt, so tests that read ShadowDialog.getLatestDialog see it.
 * shows searches every shown dialog for an exact message.
 */
package com.renrira.ssms.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrira.ssms.R;
import com.renrira.ssms.StaffBirthdayActivity;
import com.renrira.ssms.app.NotificationListActivity;
import com.renrira.ssms.attendance.AttendanceActivity;
import com.renrira.ssms.extended.ExpandableHeightGridView;
import com.renrira.ssms.student.StudentBirthdayActivity;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StaffDashboardActivityTest extends AppTest {

    /**
     * The dialog waited for is the attendance prompt that opens with the dashboard. Later taps and
     * reads assume the dashboard has finished its first load.
     */
    private StaffDashboardActivity openDashboard() {
        Intent intent = signIn("staff", "staff123");
        StaffDashboardActivity dashboard = open(StaffDashboardActivity.class, intent);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return dashboard;
    }

    @Test
    public void showsMenusAndBadgeAndAsksForTodaysAttendanceUntilMarked() {
        StaffDashboardActivity dashboard = openDashboard();

        // The seed gives three staff quick menus. The group grid must hold exactly as many entries
        // as the server's Staff menu groups.
        assertEquals(3, ((LinearLayout) dashboard.findViewById(R.id.quick_menus)).getChildCount());
        assertEquals(server.db().getAsJsonObject("menu_groups").getAsJsonArray("Staff").size(),
                ((ExpandableHeightGridView) dashboard.findViewById(R.id.menu_group_view)).getAdapter().getCount());
        assertEquals(2, PreferencesUtil.getNotificationBadgeValue(dashboard));

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView statuses = prompt.getListView();
        // Row 1 of the prompt is "Leave". Row 0 is tapped below and is later stored with status
        // "Present".
        assertEquals("Leave", statuses.getAdapter().getItem(1));
        // Counts the stored rows first, so the wait can look for exactly one new row and the check
        // can read it at index marks.
        int marks = server.db().getAsJsonArray("staff_attendance").size();
        statuses.performItemClick(statuses.getAdapter().getView(0, null, statuses), 0, 0);
        waitFor(() -> server.db().getAsJsonArray("staff_attendance").size() == marks + 1);

        // Opening the dashboard again once today is marked must not ask again. Instead the
        // school-closure notice is shown.
        open(StaffDashboardActivity.class, new Intent());
        waitFor(() -> shows("The school is closed from 25 December to 1 January."));
        assertEquals("Present", server.db().getAsJsonArray("staff_attendance").get(marks).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void moreQuickMenusThanColoursAllShow() {
        // Ten deep copies of the second seeded quick menu join the three seeded ones, giving the
        // 13 children checked below.
        com.google.gson.JsonArray quickMenus = server.db().getAsJsonObject("quick_menus").getAsJsonArray("Staff");
        for (int i = 0; i < 10; i++) {
            quickMenus.add(quickMenus.get(1).deepCopy());
        }

        assertEquals(13, ((LinearLayout) openDashboard().findViewById(R.id.quick_menus)).getChildCount());
    }

    @Test
    public void theMyAttendanceCardOpensMyOwnDaysWithTheirTimesAndCounts() {
        StaffDashboardActivity dashboard = openDashboard();
        ((View) dashboard.findViewById(R.id.timings).getParent()).performClick();

        AttendanceActivity attendance = open(AttendanceActivity.class, nextStartedActivity());
        ListView days = attendance.findViewById(R.id.day_list);
        waitFor(() -> days.getCount() == 1);
        assertEquals("My Attendance", attendance.getSupportActionBar().getTitle());
        assertEquals("1", ((TextView) attendance.findViewById(R.id.present_count)).getText().toString());
        assertEquals("0", ((TextView) attendance.findViewById(R.id.leave_count)).getText().toString());
        TextView day = days.getAdapter().getView(0, null, days).findViewById(android.R.id.text2);
        // The single day row joins its status and in/out times in text2, for example "Present, in
        // 08:20, out 13:30".
        assertEquals("Present, in 08:20, out 13:30", day.getText().toString());
    }

    /**
     * Scans every dialog ever shown, not just the latest, because another dialog may sit on top.
     * It matches only a dialog that is still showing and whose android.R.id.message text equals
     * the message exactly. Dialogs without that view are skipped.
     */
    static boolean shows(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBranchSwitcherReinitialisesForTheChosenBranch() {
        StaffDashboardActivity dashboard = openDashboard();
        TextView branchButton = dashboard.findViewById(R.id.branchChangeButton);
        assertEquals("Main Branch", branchButton.getText().toString());

        branchButton.performClick();
        // Runs the queued click work so the branch popup exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView branches = (ListView) popup.getContentView();
        // Row 1 is "City Branch". Picking it must save that branch on the user, start a new staff
        // dashboard and finish this one.
        branches.performItemClick(branches.getAdapter().getView(1, null, branches), 1, 1);

        assertEquals(StaffDashboardActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("City Branch", Util.getUser(dashboard).getBranch().getName());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void aMenuGroupSheetsActionOpensItsScreen() {
        ExpandableHeightGridView groups = openDashboard().findViewById(R.id.menu_group_view);
        // Tapping the first menu group opens a sheet dialog. The first entry in the sheet's quick
        // menus must start NotificationListActivity.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);

        ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.quick_menus)).getChildAt(0).performClick();

        assertEquals(NotificationListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBirthdayCardsListTodaysBirthdays() {
        LinearLayout widgets = openDashboard().findViewById(R.id.widget_container);
        // Widget container children 7 and 8 are the student and staff birthday cards. Each card's
        // image container starts its list screen.
        widgets.getChildAt(7).findViewById(R.id.image_container).performClick();
        assertEquals("Priya Singh", firstListed(open(StudentBirthdayActivity.class, nextStartedActivity())));

        widgets.getChildAt(8).findViewById(R.id.image_container).performClick();
        assertEquals("Vikram Rao", firstListed(open(StaffBirthdayActivity.class, nextStartedActivity())));
    }

    /**
     * Expects the ListView to be the first child of the screen's content view. It waits for the
     * adapter because the list fills asynchronously, then returns row 0.
     */
    private static Object firstListed(android.app.Activity screen) {
        ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter().getItem(0);
    }
}
