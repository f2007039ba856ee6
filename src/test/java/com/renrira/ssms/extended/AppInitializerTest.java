package com.renrira.ssms.extended;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withTwoAccountsTheCurrentIsDroppedAndTheOtherSignedIn() {
        signIn("staff", "staff123");
        signIn("student", "student123");

        new AppInitializer(context).initialize();

        Intent dashboard = nextStartedActivity();
        assertEquals("com.renrira.ssms.dashboard.StaffDashboardActivity", dashboard.getComponent().getClassName());
        assertEquals("Anita Sharma", Util.getUser(context).getName());
        assertEquals(1, CacheHelper.getUserList(context).size());
    }

    @Test
    public void withOneAccountPreferencesClearAndLoginOpens() {
        signIn("staff", "staff123");

        new AppInitializer(context).initialize();

        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(Util.getUser(context));
        assertNull(PreferencesUtil.readString(context, Constants.URL, null));
    }
}
