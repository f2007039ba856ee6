/*
 * Reuses the homework upload helper to open the classwork upload screen for Class 5-A under the
 * upload_classwork permission. It checks that the title and hints say Classwork and the first
 * subject field starts empty, and that submitting stores a Classwork row for section 51 with the
 * typed text.
 */
package com.renrira.ssms.classwork;

import static com.renrira.ssms.homework.UploadHomeworkActivityTest.openForClass5A;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadClassworkActivityTest extends AppTest {

    @Test
    public void givesTodaysClassworkUnderTheClassworkPermissions() {
        // The permission name passed in is what makes the shared upload screen behave as classwork
        // instead of homework.
        UploadClassworkActivity upload = openForClass5A("upload_classwork", UploadClassworkActivity.class);
        assertEquals("Classwork", upload.getSupportActionBar().getTitle());
        LinearLayout rows = upload.findViewById(R.id.homework_list);
        EditText english = rows.getChildAt(0).findViewById(R.id.homework_detail_item_edit_text);
        assertEquals("Enter Classwork", english.getHint().toString());
        assertEquals("", english.getText().toString());

        english.setText("Solve the grammar exercise on page 12");
        upload.findViewById(R.id.submit_button).performClick();
        // The store grows to three rows when the upload arrives, so index 2 is the row just added.
        waitFor(() -> server.db().getAsJsonArray("homework_classwork").size() == 3);
        JsonObject saved = server.db().getAsJsonArray("homework_classwork").get(2).getAsJsonObject();
        assertEquals("Classwork", saved.get("type").getAsString());
        assertEquals(51, saved.get("section_pk").getAsInt());
        assertEquals("Solve the grammar exercise on page 12", saved.get("homework").getAsString());
    }
}
