package com.renrira.ssms.onlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestDashboardActivityTest extends AppTest {

    private static ListView list(OnlineTestDashboardActivity dashboard, int tab) {
        Fragment page = dashboard.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.test_list);
    }

    @Test
    public void listsTheTestsByTypeAndPassesATestsResultBackToTheList() {
        signIn("student", "student123");
        OnlineTestDashboardActivity dashboard = open(OnlineTestDashboardActivity.class, new Intent());
        waitFor(() -> list(dashboard, 0) != null && list(dashboard, 0).getCount() == 1);
        ListView active = list(dashboard, 0);
        assertEquals("Unit Test 1", ((TextView) active.getAdapter().getView(0, null, active).findViewById(R.id.test_name)).getText());

        active.performItemClick(null, 0, 0);
        Intent instructionsIntent = nextStartedActivity();
        OnlineTestInstructionDetailActivity instructions = open(OnlineTestInstructionDetailActivity.class, instructionsIntent);
        waitFor(() -> ((TextView) instructions.findViewById(R.id.test_name)).getText().length() > 0);
        assertEquals("Unit Test 1", ((TextView) instructions.findViewById(R.id.test_name)).getText().toString());
        assertEquals(2, ((LinearLayout) instructions.findViewById(R.id.subjects)).getChildCount());

        instructions.findViewById(R.id.start_test).performClick();
        Intent testIntent = nextStartedActivity();
        OnlineTestActivity test = open(OnlineTestActivity.class, testIntent);
        test.findViewById(R.id.submit_test).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());

        shadowOf(instructions).receiveResult(testIntent, Activity.RESULT_OK, shadowOf(test).getResultIntent());
        assertTrue(instructions.isFinishing());
        assertEquals(1L, shadowOf(instructions).getResultIntent().getLongExtra("test_pk", 0));
        shadowOf(dashboard).receiveResult(instructionsIntent, Activity.RESULT_OK, shadowOf(instructions).getResultIntent());
        assertEquals("Test submitted", ShadowToast.getTextOfLatestToast());

        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> list(dashboard, 1) != null && list(dashboard, 1).getCount() == 1);
        assertEquals("Unit Test 2", ((TextView) list(dashboard, 1).getAdapter().getView(0, null, list(dashboard, 1))
                .findViewById(R.id.test_name)).getText());
    }
}
