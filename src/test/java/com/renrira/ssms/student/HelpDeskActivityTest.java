/*
 * Checks that the help desk screen puts the page content from the server into its `WebView`, by
 * looking at the last `loadDataWithBaseURL` call recorded by Robolectric's shadow.
 */
package com.renrira.ssms.student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpDeskActivityTest extends AppTest {

    @Test
    public void showsTheHelpDeskPageThatTheServerHolds() {
        signIn("student", "student123");
        HelpDeskActivity helpDesk = open(HelpDeskActivity.class, tapMenu("help_desk"));
        WebView page = helpDesk.findViewById(R.id.webview);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("School office: 0141-2200100"));
    }
}
