package com.renrira.ssms.pushnotificatons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.NewsActivity;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachKindOfNotificationGivesItsResult() {
        signIn("staff", "staff123");
        User staff = Util.getUser(context);
        Map<String, String> data = new HashMap<>();
        data.put("message", "Submit the marks by Friday");

        Intent news = (Intent) NotificationHandler.getNewIntent(context, staff, "news", data);
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("Submit the marks by Friday", news.getStringExtra("message"));
        // The app has the pay-fee screen, but the staff user has not the menu.
        assertNull(NotificationHandler.getNewIntent(context, staff, "pay_fee", data));
        assertEquals("Submit the marks by Friday", NotificationHandler.getNewIntent(context, staff, "toast", data));
        data.put("count", "7");
        assertEquals(Boolean.TRUE, NotificationHandler.getNewIntent(context, staff, "badge", data));
        assertEquals(7, PreferencesUtil.getNotificationBadgeValue(context));
        assertTrue(NotificationHandler.getNewIntent(context, staff, "general", data) instanceof Map);
    }

    @Test
    public void readingATypeLowersTheBadgeTheServerCounts() {
        signIn("staff", "staff123");

        NotificationHelper.updateNotificationStatus(context, "toast");

        waitFor(() -> PreferencesUtil.getNotificationBadgeValue(context) == 1);
    }
}
