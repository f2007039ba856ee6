/*
 * Checks that the staff-attendance dashboard widget opens the right staff list for each of its
 * figures. The test fetches the dashboard JSON through StaffService, builds the staff_attendance
 * widget from it and adds it to a bare layout. It then clicks each figure and checks the names
 * listed by the screen that opens. The listed helper joins the names with semicolons, which lets
 * one string check both the order and the count. The second test sends options straight to the
 * daily screen to filter by department or session.
 */
package com.renrira.ssms.attendance.staff;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.staff.model.Staff;
import com.renrira.ssms.staff.service.StaffService;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.DashboardWidgetRegistry;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class StaffAttendanceListActivityTest extends AppTest {

    /** The staff that the screen of this type, opened by the intent, lists once they have come. */
    private static String listed(Class<? extends Activity> type, Intent intent, int count) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = open(type, intent);
        StickyListHeadersListView list = activity.findViewById(R.id.staff_list);
        View empty = activity.findViewById(R.id.empty_view);
        // A count of zero also holds before the data arrives, so an empty list must also show the
        // empty view before the wait ends.
        waitFor(() -> list.getAdapter().getCount() == count && (count > 0 || empty.getVisibility() == View.VISIBLE));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            names.append(((Staff) list.getAdapter().getItem(i)).getName()).append(";");
        }
        return names.toString();
    }

    @Test
    public void theStaffAttendanceWidgetOpensTodaysStaffInEachState() throws Exception {
        signIn("staff", "staff123");
        // The dashboard is fetched synchronously with the signed-in user's token, and its data and
        // meta parts are read from the widgets object.
        JsonObject widgets = ServiceLoader.createService(StaffService.class)
                .dashboard("mobile", Util.getUser(RuntimeEnvironment.getApplication()).getToken())
                .execute().body().getData().getAsJsonObject().getAsJsonObject("widgets");
        // The widget's views need a themed activity context, so the container is built on a fresh
        // AppCompatActivity.
        LinearLayout container = new LinearLayout(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        for (JsonElement item : widgets.getAsJsonObject("meta").getAsJsonArray("widgets")) {
            if (item.getAsJsonObject().get("id").getAsString().equals("staff_attendance")) {
                // Only the entry with id staff_attendance is turned into a view, so each id looked
                // up below belongs to that widget.
                DashboardWidgetRegistry.getWidget(item.getAsJsonObject(), widgets.getAsJsonObject("data")).addToContainerView(container);
            }
        }

        container.findViewById(R.id.present_view).performClick();
        assertEquals("Meena Iyer;", listed(StaffDailyAttendanceActivity.class, nextStartedActivity(), 1));
        container.findViewById(R.id.not_marked_view).performClick();
        assertEquals("Anita Sharma;", listed(StaffDailyAttendanceActivity.class, nextStartedActivity(), 1));
        container.findViewById(R.id.total_view).performClick();
        assertEquals("Anita Sharma;Meena Iyer;Vikram Rao;", listed(StaffDailyAttendanceActivity.class, nextStartedActivity(), 3));
        container.findViewById(R.id.late_coming_view).performClick();
        assertEquals("Meena Iyer;", listed(LateComingStaffListActivity.class, nextStartedActivity(), 1));
        container.findViewById(R.id.left_early_view).performClick();
        assertEquals("Meena Iyer;", listed(LeftEarlyStaffListActivity.class, nextStartedActivity(), 1));
        // The on-leave list is started through its static start method rather than through a
        // widget click.
        StaffOnLeaveActivity.start(container.getContext());
        assertEquals("Vikram Rao;", listed(StaffOnLeaveActivity.class, nextStartedActivity(), 1));
    }

    @Test
    public void theWidgetsOptionsFilterTheStaff() {
        signIn("staff", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffDailyAttendanceActivity.class);

        // The same intent is reused, and each putExtra replaces options. The Academics filter
        // leaves two staff for session 1.
        assertEquals("Anita Sharma;Meena Iyer;", listed(StaffDailyAttendanceActivity.class, intent.putExtra("options", "{\"session_pk\": 1, \"department\": \"Academics\"}"), 2));
        // Session 2 has no staff records, so the list stays empty and the empty view shows.
        assertEquals("", listed(StaffDailyAttendanceActivity.class, intent.putExtra("options", "{\"session_pk\": 2}"), 0));
    }
}
