/*
 * Covers the three communication screens. Staff compose through a two-action speed dial, attaching
 * a picked file to a broadcast. Students use a single compose button that offers no attachment and
 * writes to their section's group. The school-wide view offers no way to compose. A paging test
 * takes the server offline mid-scroll and checks that the loading placeholder is removed after the
 * failure.
 */
package com.renrira.ssms.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;
import com.renrira.ssms.R;
import com.renrira.ssms.communication.adapter.CommunicationAdapter;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CommunicationActivityTest extends AppTest {

    /**
     * All three screens share the same list id and CommunicationAdapter, so one helper serves
     * every test.
     */
    private static CommunicationAdapter adapter(Activity screen) {
        return (CommunicationAdapter) ((RecyclerView) screen.findViewById(R.id.communication_list_rv)).getAdapter();
    }

    @Test
    public void staffBroadcastWithAFileFromTheSpeedDialAndFindItAtTheTopOnReturn() throws Exception {
        signIn("staff", "staff123");
        // The controller is kept so that the screen can be taken through pause, stop and restart
        // later, which is how it reloads on return.
        ActivityController<StaffCommunicationActivity> controller =
                Robolectric.buildActivity(StaffCommunicationActivity.class, tapMenu("staff_communication")).setup();
        CommunicationAdapter adapter = adapter(controller.get());
        waitFor(() -> adapter.getItemCount() == 3);
        // Staff get the speed dial, and the single compose button is hidden.
        assertEquals(View.GONE, controller.get().findViewById(R.id.compose_btn).getVisibility());

        SpeedDialView dial = controller.get().findViewById(R.id.compose_action);
        assertEquals(2, dial.getActionItems().size());
        dial.open();
        ((FabWithLabelView) dial.findViewById(R.id.action_broadcast)).getFab().performClick();
        Intent compose = nextStartedActivity();
        assertEquals("Broadcast", compose.getStringExtra("communication_type"));

        ComposeCommunicationActivity composer = open(ComposeCommunicationActivity.class, compose);
        composer.findViewById(R.id.compose_attach).performClick();
        File file = File.createTempFile("timetable", ".txt");
        Files.writeString(file.toPath(), "Monday: sports");
        // The file picker's result is delivered by hand with a file URI, as the picker would
        // return it.
        shadowOf(composer).receiveResult(nextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ((EditText) composer.findViewById(R.id.compose_message)).setText("Sports day on Friday");
        composer.findViewById(R.id.compose_send).performClick();
        waitFor(composer::isFinishing);

        JsonArray rows = server.db().getAsJsonArray("communications");
        JsonObject sent = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals("All", sent.get("group").getAsString());
        // The attachment size is the file's byte count: "Monday: sports" is 14 ASCII bytes.
        assertEquals(14, sent.get("attachment_size").getAsInt());

        controller.pause().stop().restart().resume();
        // After the lifecycle round trip the list reloads; the new message must appear first, with
        // its attachment name.
        waitFor(() -> adapter.getItemCount() == 4 && adapter.getItem(0) != null);
        assertEquals("Sports day on Friday", adapter.getItem(0).getMessage());
        assertEquals(file.getName(), adapter.getItem(0).getAttachment_name());
    }

    @Test
    public void aStudentSeesTheBroadcastsAndTheirSectionAndWritesToItsGroup() {
        signIn("student", "student123");
        StudentCommunicationActivity screen = open(StudentCommunicationActivity.class, tapMenu("communication"));
        CommunicationAdapter adapter = adapter(screen);
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals("Is the science project due on Friday?", adapter.getItem(0).getMessage());
        // Students have no speed dial; they compose with the single button.
        assertEquals(View.GONE, screen.findViewById(R.id.compose_action).getVisibility());

        screen.findViewById(R.id.compose_btn).performClick();
        ComposeCommunicationActivity composer = open(ComposeCommunicationActivity.class, nextStartedActivity());
        assertEquals(View.GONE, composer.findViewById(R.id.compose_attach).getVisibility());
        composer.findViewById(R.id.compose_send).performClick();
        // Sending an empty message sets an error on the field and leaves the composer open.
        assertEquals("Write a message", ((TextView) composer.findViewById(R.id.compose_message)).getError().toString());

        ((EditText) composer.findViewById(R.id.compose_message)).setText("Thank you");
        composer.findViewById(R.id.compose_send).performClick();
        waitFor(composer::isFinishing);
        JsonArray rows = server.db().getAsJsonArray("communications");
        // The student's message goes to their own section's group, not to All.
        assertEquals("Class 5 A", rows.get(rows.size() - 1).getAsJsonObject().get("group").getAsString());
    }

    @Test
    public void staffReadEveryCommunicationOfTheSchoolWithNothingToCompose() {
        signIn("staff", "staff123");
        SchoolCommunicationActivity screen = open(SchoolCommunicationActivity.class, tapMenu("school_communication"));
        CommunicationAdapter adapter = adapter(screen);
        waitFor(() -> adapter.getItemCount() == 3);
        assertEquals("All Communications", screen.getSupportActionBar().getTitle());
        assertEquals(View.GONE, screen.findViewById(R.id.compose_action).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.compose_btn).getVisibility());
    }

    @Test
    public void aPageThatFailsToLoadTakesItsLoadingRowAway() {
        // Copies of a stored communication fill the store so that the list needs more than its
        // first page of 40.
        addCopies("communications", 0, 100, 140);
        signIn("staff", "staff123");
        SchoolCommunicationActivity screen = open(SchoolCommunicationActivity.class, tapMenu("school_communication"));
        CommunicationAdapter adapter = adapter(screen);
        waitFor(() -> adapter.getItemCount() == 40);

        server.setOffline(true);
        ((RecyclerView) screen.findViewById(R.id.communication_list_rv)).scrollToPosition(39);
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // The loading row is held as a null entry in the data set, so no null may remain after the
        // failed load.
        assertFalse(adapter.getDataSet().contains(null));
    }
}
