/*
 * Checks the parent editor, one activity that serves both the Father Info and Mother Info sections
 * and takes its title from the section it was opened for. The first test edits the name, income
 * and photo, then checks that the server's record and stored image match. The second test shows
 * that an age which is not a number is saved as 0.
 */
package com.renrira.ssms.student.edit.fatherInfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;
import com.renrira.ssms.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class EditStudentFatherInfoActivityTest extends ProfileEditTest {

    @Test
    public void savesTheFatherWithANewPhoto() throws Exception {
        EditStudentFatherInfoActivity editor = openEditor("Father Info", EditStudentFatherInfoActivity.class);
        assertEquals("Father Info", editor.getSupportActionBar().getTitle());
        assertEquals(Util.formatCurrency(900000), field(editor, R.id.incomeTextInput).getText().toString());

        field(editor, R.id.nameTextInput).setText("Suresh K. Verma");
        // Income is shown with grouping and decimals; the typed "9,50,000.00" is stored without
        // the commas as "950000.00".
        field(editor, R.id.incomeTextInput).setText("9,50,000.00");
        Uri photo = Uri.parse("content://com.example.photos/picked/father.png");
        // The photo pick is answered by hand: the content resolver serves three bytes for the URI,
        // and the intent that the image button starts for a result is fed back with RESULT_OK and
        // that URI.
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        editor.findViewById(R.id.editImageButton).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        save(editor);

        assertEquals("Suresh K. Verma", record().get("father_name").getAsString());
        assertEquals(45, record().get("father_age").getAsInt());
        assertEquals("950000.00", record().get("father_annual_income").getAsString());
        // The record holds a path relative to the server's base URL, and reading it back must give
        // the same three bytes.
        try (InputStream saved = new URL(server.baseUrl() + record().get("father_image").getAsString()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, saved.readAllBytes());
        }
    }

    @Test
    public void anAgeThatIsNotANumberIsSavedAsZero() {
        EditStudentFatherInfoActivity editor = openEditor("Mother Info", EditStudentFatherInfoActivity.class);
        assertEquals("Mother Info", editor.getSupportActionBar().getTitle());

        field(editor, R.id.ageTextInput).setText("forty");
        save(editor);

        assertEquals(0, record().get("mother_age").getAsInt());
        assertEquals("Kavita Verma", record().get("mother_name").getAsString());
    }
}
