/*
 * Drives the homework upload screen end to end as a staff user. The screen is opened from its
 * menu, and a class is picked in the class-section selector. The selector's result is handed back
 * by hand, after which the screen lists one row per subject. Attachments are added per row through
 * a popup chooser, and each started screen is again answered with receiveResult. Submitting saves
 * to the fake server's database, which the test then reads back. openForClass5A, rows and choose
 * are static, so other test classes can call them.
 */
package com.renrira.ssms.homework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrira.ssms.R;
import com.renrira.ssms.assignments.AssignmentClassSectionSelectorActivity;
import com.renrira.ssms.gallery.video.VideoIdSelectorActivity;
import com.renrira.ssms.helper.DrawingActivity;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadHomeworkActivityTest extends AppTest {

    /** Signs the staff in, opens the screen from its menu, and chooses Class 5 A in the class selector. */
    public static <T extends UploadHomeworkActivity> T openForClass5A(String menuId, Class<T> type) {
        signIn("staff", "staff123");
        T upload = open(type, tapMenu(menuId));
        upload.findViewById(R.id.class_section).performClick();
        // Tapping the class-section field starts the selector. Opening that started intent as a
        // real activity lets the test drive its views.
        AssignmentClassSectionSelectorActivity selector = open(AssignmentClassSectionSelectorActivity.class, nextStartedActivity());
        waitFor(() -> selector.findViewById(R.id.class_list).isShown());
        ((EditText) selector.findViewById(R.id.search_value)).setText("5 A");
        ((CheckBox) selector.findViewById(R.id.select_all_action)).setChecked(true);
        selector.findViewById(R.id.selection_done_action).performClick();
        ShadowActivity shadowSelector = shadowOf(selector);
        // Robolectric does not pass a result from one activity to another by itself. The
        // selector's result code and intent are therefore delivered to the upload screen against
        // the request it started.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                shadowSelector.getResultCode(), shadowSelector.getResultIntent());
        // Three rows means the subjects for the chosen class have loaded, and callers rely on this
        // count.
        waitFor(() -> rows(upload).getChildCount() == 3);
        return upload;
    }

    @Test
    public void twoClassesWithoutSectionsGetOnlyTheSubjectsBothHave() {
        // Each standard gets an empty sections list, so the selector offers the classes without
        // sections.
        for (JsonElement standard : server.db().getAsJsonArray("standards")) {
            standard.getAsJsonObject().add("sections", new JsonArray());
        }
        // This limits the subject at index 3 to standard 5, so it is no longer shared by both
        // selected classes. The count of 3 below checks that it was left out.
        server.db().getAsJsonArray("subjects").get(3).getAsJsonObject().add("standards", JsonParser.parseString("[5]"));
        signIn("staff", "staff123");
        UploadHomeworkActivity upload = open(UploadHomeworkActivity.class, tapMenu("upload_homework"));
        upload.findViewById(R.id.class_section).performClick();
        AssignmentClassSectionSelectorActivity selector = open(AssignmentClassSectionSelectorActivity.class, nextStartedActivity());
        waitFor(() -> selector.getSupportFragmentManager().findFragmentById(R.id.class_fragment) != null);
        ((CheckBox) selector.findViewById(R.id.select_all_action)).setChecked(true);
        selector.findViewById(R.id.selection_done_action).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // The test waits for any rows and then asserts the exact count. A list that settles on the
        // wrong size then fails the assertion instead of timing out.
        waitFor(() -> rows(upload).getChildCount() > 0);
        assertEquals(3, rows(upload).getChildCount());
    }

    static LinearLayout rows(Activity upload) {
        return upload.findViewById(R.id.homework_list);
    }

    /** Taps a row's attach button and a choice of the file chooser; answers what it started. */
    public static Intent choose(UploadHomeworkActivity upload, int row, int choice) {
        rows(upload).getChildAt(row).findViewById(R.id.attachment_btn).performClick();
        // The chooser is a popup window, found as the application's latest popup; the choice id
        // names the option to click.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        // The intent the choice started for a result is returned so the caller can answer it with
        // receiveResult.
        return shadowOf(upload).getNextStartedActivityForResult().intent;
    }

    @Test
    public void givesTextFilesAVideoAndAMarkedUpPhotoToSubjectsAndListsThemSaved() throws Exception {
        UploadHomeworkActivity upload = openForClass5A("upload_homework", UploadHomeworkActivity.class);
        // Row 1 holds homework text prefilled from the server data, checked before anything is
        // typed.
        EditText maths = rows(upload).getChildAt(1).findViewById(R.id.homework_detail_item_edit_text);
        assertEquals("Exercise 4.1, questions 1 to 5", maths.getText().toString());

        ((EditText) rows(upload).getChildAt(0).findViewById(R.id.homework_detail_item_edit_text)).setText("Write a letter to a friend");
        // A real temporary file gives the picked content a known length, which is later compared
        // with the saved attachment's size.
        File notes = File.createTempFile("notes", ".txt");
        Files.write(notes.toPath(), "Letter format".getBytes());
        Intent files = choose(upload, 0, R.id.pick_file);
        assertEquals(Intent.ACTION_GET_CONTENT, files.getAction());
        shadowOf(upload).receiveResult(files, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));

        Intent youtube = choose(upload, 1, R.id.youtube_video);
        assertEquals(VideoIdSelectorActivity.class.getName(), youtube.getComponent().getClassName());
        shadowOf(upload).receiveResult(youtube, Activity.RESULT_OK, new Intent()
                .putExtra(VideoIdSelectorActivity.KEY_VIDEO_ID, "aqz-KE-bpKQ").putExtra(VideoIdSelectorActivity.KEY_VIDEO_TITLE, "Fractions"));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // A fake camera activity is registered for the image-capture intent so that the camera
        // choice resolves in Robolectric's package manager.
        shadowOf(upload.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent photo = choose(upload, 2, R.id.pick_from_camera);
        // The output URI handed to the camera is kept to check that the drawing screen receives
        // the same image.
        Uri photoUri = photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera result carries no data intent. Accepting it starts the drawing screen, which
        // is read next.
        shadowOf(upload).receiveResult(photo, Activity.RESULT_OK, null);
        Intent drawing = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(photoUri, drawing.getParcelableExtra(DrawingActivity.KEY_URI));
        // The drawing result supplies the edited URI and an image name, and row 2 later shows that
        // name.
        shadowOf(upload).receiveResult(drawing, Activity.RESULT_OK, new Intent().putExtra("editedUri", photoUri).putExtra("imageName", "marked.jpg"));

        // The view at position 0 is kept. A different view there after submitting shows that the
        // list was rebuilt.
        View before = rows(upload).getChildAt(0);
        upload.findViewById(R.id.submit_button).performClick();
        waitFor(() -> rows(upload).getChildCount() == 3 && rows(upload).getChildAt(0) != before);
        assertEquals("Homework saved for 3 subjects", ShadowToast.getTextOfLatestToast());
        JsonArray saved = server.db().getAsJsonArray("homework_classwork");
        // The text typed into row 0 is found in the third saved record, so the saved order differs
        // from the on-screen row order.
        JsonObject english = saved.get(2).getAsJsonObject();
        assertEquals("Write a letter to a friend", english.get("homework").getAsString());
        assertEquals("Letter format".length(), english.getAsJsonArray("attachments").get(0).getAsJsonObject().get("size").getAsInt());
        // The video is the second attachment of the first saved record, and row 1, where it was
        // added, shows two attachments.
        assertEquals("aqz-KE-bpKQ", saved.get(0).getAsJsonObject().getAsJsonArray("attachments").get(1).getAsJsonObject().get("video_id").getAsString());
        assertEquals(2, ((LinearLayout) rows(upload).getChildAt(1).findViewById(R.id.subject_attachment_list)).getChildCount());
        assertEquals("marked.jpg", ((TextView) rows(upload).getChildAt(2).findViewById(R.id.attachment_name)).getText().toString());
    }
}
