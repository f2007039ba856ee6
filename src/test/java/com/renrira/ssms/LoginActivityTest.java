/*
 * Checks sign-in through the AppTest helpers. Good credentials cache the user and the institute
 * and open the screen for the account's role, while empty or wrong input leaves no user cached.
 * Each test reads the result from the started intent, the cached user or the latest toast.
 */
package com.renrira.ssms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void staffSignInCachesTheUserAndOpensTheStaffDashboard() {
        Intent dashboard = signIn("staff", "staff123");

        // The started intent names the dashboard for the staff role. The asserts after it read the
        // user and institute back from the cache that sign-in filled.
        assertEquals("com.renrira.ssms.dashboard.StaffDashboardActivity", dashboard.getComponent().getClassName());
        assertEquals("Anita Sharma", Util.getUser(RuntimeEnvironment.getApplication()).getName());
        assertEquals("Green Valley Public School", CacheHelper.getInstitute(RuntimeEnvironment.getApplication()).getName());
    }

    @Test
    public void guestSignInOpensTheGuestScreen() {
        Intent dashboard = signIn("guest", "guest123");

        assertEquals("com.renrira.ssms.guest.GuestMainActivity", dashboard.getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCall() {
        // An empty password is caught before any request is made, so the toast is already there
        // and needs no waiting.
        typeCredentials("staff", "");

        assertEquals("Enter your user name and password", ShadowToast.getTextOfLatestToast());
        assertNull(Util.getUser(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        typeCredentials("staff", "wrong");

        // The server's refusal arrives asynchronously, so the test polls for a toast before
        // reading its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(Util.getUser(RuntimeEnvironment.getApplication()));
    }
}
