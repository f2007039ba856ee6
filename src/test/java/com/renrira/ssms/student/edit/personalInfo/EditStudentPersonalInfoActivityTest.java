/*
 * Checks the personal info editor: a new first name and a date picked in the dialog are saved,
 * while a date of birth after today is refused and the old date stays both on screen and in the
 * record.
 */
package com.renrira.ssms.student.edit.personalInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class EditStudentPersonalInfoActivityTest extends ProfileEditTest {

    /**
     * Opens the date dialog from the date of birth field, sets the date and confirms it. The month
     * is lowered by one because DatePickerDialog counts months from 0. Idling the main looper lets
     * the confirm callback run before the test goes on.
     */
    private static void pickDate(EditStudentPersonalInfoActivity editor, LocalDate date) {
        field(editor, R.id.dobTextInput).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheNameAndThePickedDateOfBirth() {
        EditStudentPersonalInfoActivity editor = openEditor("Personal Info", EditStudentPersonalInfoActivity.class);
        assertEquals("Male", field(editor, R.id.genderTextInput).getText().toString());

        field(editor, R.id.firstNameTextInput).setText("Rohit");
        pickDate(editor, LocalDate.of(2015, 8, 1));
        save(editor);

        // Only the first name was typed, so the saved name joins it with the kept surname, and the
        // date is stored as yyyy-MM-dd.
        assertEquals("Rohit Verma", record().get("name").getAsString());
        assertEquals("2015-08-01", record().get("dob").getAsString());
    }

    @Test
    public void aDateOfBirthInTheFutureIsRefused() {
        EditStudentPersonalInfoActivity editor = openEditor("Personal Info", EditStudentPersonalInfoActivity.class);
        // The field shows the weekday, day, month and year, while the record keeps the ISO form.
        assertEquals("Tue, 21 Jul 2015", field(editor, R.id.dobTextInput).getText().toString());

        pickDate(editor, LocalDate.now().plusDays(1));
        save(editor);

        assertEquals("Tue, 21 Jul 2015", field(editor, R.id.dobTextInput).getText().toString());
        assertEquals("2015-07-21", record().get("dob").getAsString());
    }
}
