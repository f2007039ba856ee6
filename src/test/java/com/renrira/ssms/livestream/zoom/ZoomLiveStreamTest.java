/*
 * Tests how the Zoom live stream handles failure. An empty app key makes SDK initialisation fail,
 * which shows a toast and closes the progress dialog. An empty meeting id makes the join fail with
 * an error dialog whose browser action opens the meeting link. The SDK-not-supported dialog calls
 * its openInBrowser hook and closes. The first two tests join the ongoing lecture through a shared
 * helper from the student lectures test.
 */
package com.renrira.ssms.livestream.zoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrira.ssms.R;
import com.renrira.ssms.livestream.zoom.dialog.DialogZoomSdkNotSupported;
import com.renrira.ssms.onlinelecture.StudentLecturesActivityTest;
import com.renrira.ssms.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class ZoomLiveStreamTest extends AppTest {

    @After
    public void endTheMeetingSdk() {
        // ZoomSDK is a singleton, so it is uninitialised after each test to stop one test's state
        // from reaching the next.
        ZoomSDK.getInstance().uninitialize();
    }

    @Test
    public void aMeetingSdkThatFailsToInitialiseSaysWhyAndClosesItsProgress() {
        // An empty app key in the server's zoom settings is the input that makes initialisation
        // fail.
        server.db().getAsJsonObject("live_stream").getAsJsonObject("zoom").addProperty("app_key", "");
        StudentLecturesActivityTest.joinTheOngoingLecture();

        waitFor(() -> ("Failed to initialize Zoom SDK. Error: Function calls failed due to one or more invalid "
                + "arguments, internalErrorCode=0").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ZoomSDK.getInstance().isInitialized());
        // The latest dialog is the progress dialog opened for the join; it must be closed once
        // initialisation fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
    }

    @Test
    public void aJoinThatTheSdkRefusesOffersTheMeetingInTheBrowser() {
        // Clearing the meeting id of the lecture at index 4 is the input that makes the SDK refuse
        // the join.
        server.db().getAsJsonArray("online_lectures").get(4).getAsJsonObject().addProperty("meeting_id", "");
        StudentLecturesActivityTest.joinTheOngoingLecture();

        // The error dialog is found by waiting until the latest dialog contains the error_code
        // view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.error_code) != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Error: Failed due to one or more invalid arguments",
                ((TextView) error.findViewById(R.id.error_code)).getText().toString());
        error.findViewById(R.id.open_in_browser_action).performClick();
        Intent browser = nextStartedActivity();
        assertEquals("https://zoom.us/j/89876543210?pwd=dec5", browser.getDataString());
        // Choosing the browser also dismisses the error dialog.
        assertFalse(error.isShowing());
    }

    @Test
    public void withoutTheSdkTheLectureIsOfferedInTheBrowser() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        boolean[] opened = {false};
        // openInBrowser is overridden to record the call, so the test checks that the hook is
        // reached without starting a browser.
        new DialogZoomSdkNotSupported(activity) {
            @Override
            protected void openInBrowser() {
                opened[0] = true;
            }
        }.showDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.open_in_browser_action).performClick();
        assertTrue(opened[0]);
        assertFalse(dialog.isShowing());
    }
}
