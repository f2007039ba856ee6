package com.renrira.ssms.student.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps of the profile editors' tests: the signed-in student opens a section's editor from the
 * edit list, types, and saves; the record is the one the server holds.
 */
public abstract class ProfileEditTest extends AppTest {
    /**
     * Static so the static start can record controllers; it is emptied after each test.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * The screens' receivers are registered with the process-wide LocalBroadcastManager; closing
     * the screens keeps them from hearing the next test's saves.
     */
    @After
    public void closeScreens() {
        OPENED.forEach(ActivityController::destroy);
        OPENED.clear();
    }

    /**
     * Every screen opened through here is destroyed after the test by closeScreens.
     */
    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller;
    }

    /** Signs in as the student and opens the editor of the section from the edit list. */
    protected <T extends Activity> T openEditor(String section, Class<T> type) {
        signIn("student", "student123");
        return start(type, sectionIntent(section)).get();
    }

    /** The intent that a tap on the section of the edit list starts. */
    protected static Intent sectionIntent(String section) {
        // The edit list is opened through start too, so it is destroyed after the test like the
        // editor.
        EditableStudentProfileActivity list = start(EditableStudentProfileActivity.class, new Intent()).get();
        ListView sections = list.findViewById(R.id.editable_sections);
        waitFor(() -> sections.getAdapter() != null);
        // If no item equals the section, nothing is clicked and nextStartedActivity fails after
        // its timeout.
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            if (section.equals(sections.getAdapter().getItem(i))) {
                sections.performItemClick(null, i, i);
            }
        }
        return nextStartedActivity();
    }

    protected static EditText field(Activity editor, int layoutId) {
        return ((TextInputLayout) editor.findViewById(layoutId)).getEditText();
    }

    /** Picks the item from the list that the field opens, once the list has arrived, and confirms it. */
    protected static void choose(EditText field, int position) {
        // The field gets its click listener only once its item list has arrived; a click before
        // that opens no dialog.
        waitFor(field::hasOnClickListeners);
        field.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted, so the field shows the choice before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses Save and waits until the editor closes. */
    protected static void save(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.save_profile);
        // waitFor keeps the looper running while the save goes to the server, and fails after 60
        // seconds if the editor never finishes.
        waitFor(editor::isFinishing);
    }

    protected JsonObject record() {
        // The signed-in student is taken to be the first row of the students table.
        return server.db().getAsJsonArray("students").get(0).getAsJsonObject();
    }
}
