/*
 * Drives the student's online-test flow across three screens: the dashboard's tabbed lists, the
 * instructions screen and the test screen. Activities started in Robolectric don't hand results
 * back on their own, so `take` stores the two launch intents and the instructions activity, and
 * `comeBack` replays each result by hand. `comeBack` must run after every `take`. The test answers
 * one question, leaves, resumes, answers another and submits, checking the answers stored on the
 * fake server after each step.
 */
package com.renrira.ssms.onlinetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.onlinetest.model.OnlineTest;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineTestDashboardActivityTest extends AppTest {

    private static ListView list(OnlineTestDashboardActivity dashboard, int tab) {
        // Each page fragment is found by the tag "f" plus its position. The result is null until
        // both the page and its view exist, which is why callers check it inside `waitFor`.
        Fragment page = dashboard.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.test_list);
    }

    private static RadioButton option(OnlineTestActivity test, int question, int option) {
        LinearLayout questions = test.findViewById(R.id.questions);
        // The questions layout alternates a question's text and its `RadioGroup`, so the group for
        // question q is child 2q+1. For example, question 1 is child 3, and child 0 is the first
        // question's text.
        return (RadioButton) ((RadioGroup) questions.getChildAt(question * 2 + 1)).getChildAt(option);
    }

    private Intent instructionsIntent;
    private Intent testIntent;
    private OnlineTestInstructionDetailActivity instructions;

    /** Taps the active test's row and starts the test from its instructions. */
    private OnlineTestActivity take(OnlineTestDashboardActivity dashboard) {
        // Position 0 of the active tab is the only active test that the scenario sets up.
        list(dashboard, 0).performItemClick(null, 0, 0);
        instructionsIntent = nextStartedActivity();
        instructions = open(OnlineTestInstructionDetailActivity.class, instructionsIntent);
        waitFor(() -> instructions.findViewById(R.id.start_test).isShown());
        instructions.findViewById(R.id.start_test).performClick();
        testIntent = nextStartedActivity();
        OnlineTestActivity test = open(OnlineTestActivity.class, testIntent);
        waitFor(() -> test.findViewById(R.id.submit_test).isShown());
        return test;
    }

    /** The test's result goes to its instructions, which close and pass their own result to the list. */
    private void comeBack(OnlineTestDashboardActivity dashboard, OnlineTestActivity test) {
        // The test screen's result goes to the instructions screen first. It has to make the
        // instructions finish before the instructions' own result is forwarded to the dashboard,
        // since the dashboard refreshes on that second result.
        shadowOf(instructions).receiveResult(testIntent, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        assertTrue(instructions.isFinishing());
        shadowOf(dashboard).receiveResult(instructionsIntent, shadowOf(instructions).getResultCode(), shadowOf(instructions).getResultIntent());
    }

    @Test
    public void aTestIsTakenResumedAndSubmittedAndLeavesActive() {
        signIn("student", "student123");
        OnlineTestDashboardActivity dashboard = open(OnlineTestDashboardActivity.class, tapMenu("online_test"));
        waitFor(() -> list(dashboard, 0) != null && list(dashboard, 0).getCount() == 1);
        ListView active = list(dashboard, 0);
        assertEquals("Unit Test 1", ((TextView) active.getAdapter().getView(0, null, active).findViewById(R.id.test_name)).getText());

        OnlineTestActivity test = take(dashboard);
        assertEquals("Test started", text(test, R.id.test_status));
        assertEquals("What is 7 x 8?", ((TextView) ((LinearLayout) test.findViewById(R.id.questions)).getChildAt(0)).getText());
        option(test, 0, 1).performClick();
        JsonObject attempt = server.db().getAsJsonArray("online_test_attempts").get(0).getAsJsonObject();
        // Each click is saved to the server at once. The answer for the first question shows up
        // under the key "1" of the attempt's `answers`.
        waitFor(() -> attempt.getAsJsonObject("answers").has("1"));

        // Left and taken up again from the list: the answer given is still picked; the third question stays unanswered.
        test.finish();
        comeBack(dashboard, test);
        waitFor(() -> ((OnlineTest) active.getAdapter().getItem(0)).isResume());
        OnlineTestActivity resumed = take(dashboard);
        assertEquals("Test resumed", text(resumed, R.id.test_status));
        assertTrue(option(resumed, 0, 1).isChecked());
        option(resumed, 1, 1).performClick();
        resumed.findViewById(R.id.submit_test).performClick();
        waitFor(resumed::isFinishing);
        // Only two keys are stored. The unanswered question adds nothing, and the answer restored
        // from before the resume is kept, not sent as a duplicate.
        assertEquals("{\"1\":\"56\",\"2\":\"Carbon dioxide\"}", attempt.get("answers").toString());

        comeBack(dashboard, resumed);
        assertEquals("Test submitted", ShadowToast.getTextOfLatestToast());
        // Once the submitted result comes back, the active list empties, and the tab at index 2
        // then lists two tests.
        waitFor(() -> active.getCount() == 0);
        ((TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitFor(() -> list(dashboard, 2) != null && list(dashboard, 2).getCount() == 2);
    }
}
