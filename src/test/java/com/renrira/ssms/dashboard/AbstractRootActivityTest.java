/*
 * Runs the student and staff dashboards through the extra intent data they can be opened with,
 * using the shared test base's sign-in, open, wait and test-server helpers. Notification data
 * built with NotificationInput is put onto the dashboard intent. The tests check that such data
 * starts the named screen, marks the server's notification read, switches to another signed-in
 * account, or moves to the other role's dashboard. They also check that a failed switch dismisses
 * its progress dialog, that the avatar opens the account sheet, and that a mandatory server
 * version hides the skip button.
 */
package com.renrira.ssms.dashboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.circulars.CircularActivity;
import com.renrira.ssms.student.AssessmentResultActivity;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AbstractRootActivityTest extends AppTest {

    /**
     * Signs in with the seeded student account and returns the intent that sign-in leads to, so
     * each test can add notification extras before opening the dashboard.
     */
    private Intent studentDashboard() {
        return signIn("student", "student123");
    }

    @Test
    public void aTappedNotificationOpensTheScreenItNames() {
        Intent intent = studentDashboard();
        HashMap<String, String> payload = new HashMap<>();
        payload.put("type", "circular");
        payload.put("data", "{}");
        // The payload map repeats the type and carries "data" as a JSON string, here an empty
        // object, beside the type set on the builder.
        new NotificationInput().setType("circular").setData(payload).putToIntent(intent);

        open(StudentGridDashboardActivity.class, intent);

        // Waits for the seeded notification at index 3 in the test server's store to turn read
        // before looking at the started screen.
        waitFor(() -> server.db().getAsJsonArray("notifications").get(3).getAsJsonObject().get("read").getAsBoolean());
        Intent next = nextStartedActivity();
        assertEquals(CircularActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAssessmentResultNotificationOpensThatResult() {
        Intent intent = studentDashboard();
        HashMap<String, String> payload = new HashMap<>();
        payload.put("type", "AssessmentResult");
        // The data string names assessment_pk "1", whose result screen must later show the
        // subtitle "Periodic Test 1" once it has loaded from the server.
        payload.put("data", "{\"assessment_pk\": \"1\"}");
        new NotificationInput().setType("AssessmentResult").setData(payload).putToIntent(intent);

        open(StudentGridDashboardActivity.class, intent);

        Intent next = nextStartedActivity();
        assertEquals(AssessmentResultActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is opened for real, so the result screen itself fetches and shows the
        // assessment.
        AssessmentResultActivity result = open(AssessmentResultActivity.class, next);
        waitFor(() -> "Periodic Test 1".equals(String.valueOf(result.getSupportActionBar().getSubtitle())));
    }

    @Test
    public void aNotificationForAnotherCachedUserSwitchesToThem() {
        studentDashboard();
        Intent intent = signIn("student2", "student123");
        // User pk 2 is the first student account (Rohan Verma), not student2 who signed in last,
        // so the dashboard must switch back to the earlier account. Both the name view and the
        // saved user are checked.
        new NotificationInput().setUserPk(2).setOrg_id("1").putToIntent(intent);

        StudentGridDashboardActivity dashboard = open(StudentGridDashboardActivity.class, intent);

        waitFor(() -> "Rohan Verma".equals(((TextView) dashboard.findViewById(R.id.name)).getText().toString()));
        assertEquals("Rohan Verma", Util.getUser(dashboard).getName());
    }

    @Test
    public void aSwitchThatFailsHidesItsProgress() {
        studentDashboard();
        Intent intent = signIn("staff", "staff123");
        // Targets the student account (pk 2) while staff is the last sign-in.
        new NotificationInput().setUserPk(2).setOrg_id("1").putToIntent(intent);
        // Taking the test server offline makes the switch's refresh fail.
        server.setOffline(true);

        open(StaffDashboardActivity.class, intent);

        // Read right after opening, while the switch's "Refreshing data" dialog is the latest one,
        // before the failure arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Refreshing data", ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void aNotificationForAnotherRolesCachedUserOpensTheirDashboard() {
        signIn("staff", "staff123");
        Intent intent = studentDashboard();
        // Pk 1 is the staff account (Anita Sharma), so opening the student dashboard with it must
        // start StaffDashboardActivity and make staff the saved user.
        new NotificationInput().setUserPk(1).setOrg_id("1").putToIntent(intent);

        StudentGridDashboardActivity dashboard = open(StudentGridDashboardActivity.class, intent);

        assertEquals(StaffDashboardActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals("Anita Sharma", Util.getUser(dashboard).getName());
    }

    @Test
    public void theAvatarOpensTheAccountSheet() {
        StudentGridDashboardActivity dashboard = open(StudentGridDashboardActivity.class, studentDashboard());
        // Lets queued main-thread work finish before the avatar is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        dashboard.findViewById(R.id.user_image).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Rohan Verma", ((TextView) sheet.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aNewerVersionOnTheServerWarnsAndAMustUpdateCanNotBeSkipped() {
        // Raises the server's app version to 3200 / "3.2.0" with must_update set, before the
        // dashboard asks for it.
        JsonObject version = server.db().getAsJsonObject("app_version");
        version.addProperty("version_code", 3200);
        version.addProperty("version_name", "3.2.0");
        version.addProperty("must_update", true);

        open(StudentGridDashboardActivity.class, studentDashboard());

        // Other dialogs can be latest first, so the wait is for one that contains the update
        // warning's skip button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.skip_button) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        // With must_update true the skip button is GONE, so the warning can not be passed by.
        assertEquals(View.GONE, warning.findViewById(R.id.skip_button).getVisibility());
        String text = ((TextView) warning.findViewById(R.id.dialog_universal_warning_text)).getText().toString();
        assertEquals(true, text.contains("Latest version is (3.2.0)"));
    }
}
