/*
 * Checks AppInitializer.initialize in two cases. With two stored accounts it drops the current one
 * and leaves the other signed in. With one account it clears the stored user and starts the login
 * screen, and a fresh sign-in works afterwards. In the first test, the started dashboard is read
 * only after the student dashboard's options menu has been created and prepared.
 */
package com.renrira.ssms.extended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;

import org.robolectric.RuntimeEnvironment;

import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.dashboard.StudentGridDashboardActivity;
import com.renrira.ssms.helper.youtube.YoutubeHelper;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest extends AppTest {
    /**
     * Every read in these tests (AppInitializer, Util, CacheHelper) uses this one application
     * context, so all of them see the same stored state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withTwoAccountsTheCurrentIsDroppedAndTheOtherSignedIn() {
        signIn("staff", "staff123");
        // signIn returns the intent of the dashboard it leads to; the student signs in second, so
        // staff is the other stored account.
        StudentGridDashboardActivity studentDashboard = open(StudentGridDashboardActivity.class, signIn("student", "student123"));

        new AppInitializer(context).initialize();
        Menu menu = new MenuBuilder(studentDashboard);
        studentDashboard.onCreateOptionsMenu(menu);
        studentDashboard.onPrepareOptionsMenu(menu);

        Intent dashboard = nextStartedActivity();
        assertEquals("com.renrira.ssms.dashboard.StaffDashboardActivity", dashboard.getComponent().getClassName());
        assertEquals("Anita Sharma", Util.getUser(context).getName());
        // A single cached user shows the dropped account was removed from the list, not merely
        // switched away from.
        assertEquals(1, CacheHelper.getUserList(context).size());
    }

    @Test
    public void withOneAccountPreferencesClearLoginOpensAndSignsInAgain() {
        signIn("staff", "staff123");

        new AppInitializer(context).initialize();

        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(Util.getUser(context));
        assertEquals("com.renrira.ssms.dashboard.StaffDashboardActivity",
                signIn("staff", "staff123").getComponent().getClassName());
        assertEquals("Welcome dance", YoutubeHelper.videoTitle("aqz-KE-bpKQ"));
    }
}
