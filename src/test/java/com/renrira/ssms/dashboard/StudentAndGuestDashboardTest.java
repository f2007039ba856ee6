package com.renrira.ssms.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.guest.GuestMainActivity;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentAndGuestDashboardTest extends AppTest {

    @Test
    public void theStudentDashboardShowsTheProfileCardAndTheMenusTheAppHas() {
        Intent intent = signIn("student", "student123");
        assertEquals(StudentGridDashboardActivity.class.getName(), intent.getComponent().getClassName());

        StudentGridDashboardActivity dashboard = open(StudentGridDashboardActivity.class, intent);

        assertEquals("Rohan Verma", ((TextView) dashboard.findViewById(R.id.name)).getText().toString());
        assertEquals("Class 5 A", ((TextView) dashboard.findViewById(R.id.info)).getText().toString());
        assertEquals("SESSION 2026-27", dashboard.getSupportActionBar().getSubtitle());
        // "homework" has no screen in the app and is left out.
        assertEquals(13, ((GridView) dashboard.findViewById(R.id.quick_menu_list_rv)).getAdapter().getCount());
    }

    @Test
    public void theLegacyLayoutPagesTheQuickMenusFourToAPage() {
        server.db().getAsJsonObject("settings").getAsJsonObject("Student").getAsJsonObject("student_settings")
                .addProperty("dashboard_layout", "legacy");
        Intent intent = signIn("student", "student123");
        assertEquals(StudentGridDashboardLegacyActivity.class.getName(), intent.getComponent().getClassName());

        StudentGridDashboardLegacyActivity dashboard = open(StudentGridDashboardLegacyActivity.class, intent);

        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.top_menus_view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void theGuestSeesTheGuestMenusAndLogsOut() {
        GuestMainActivity guest = open(GuestMainActivity.class, signIn("guest", "guest123"));
        assertEquals(3, ((GridView) guest.findViewById(R.id.quick_menu_list_rv)).getAdapter().getCount());
        assertEquals("WELCOME TO Main Branch", ((TextView) guest.findViewById(R.id.welcome_message)).getText().toString());

        shadowOf(android.os.Looper.getMainLooper()).idle();
        guest.findViewById(R.id.logout_view_txt).performClick();

        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(Util.getUser(guest));
    }
}
