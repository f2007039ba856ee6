/*
 * Checks that the identification editor shows the saved Aadhaar number, saves a new family ID and
 * sends the untouched Aadhaar number back unchanged.
 */
package com.renrira.ssms.student.edit.identification;

import static org.junit.Assert.assertEquals;

import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditIdentityActivityTest extends ProfileEditTest {

    @Test
    public void savesTheIdentificationNumbers() {
        EditIdentityActivity editor = openEditor("Identification", EditIdentityActivity.class);
        assertEquals("1234 5678 9012", field(editor, R.id.aadhaarIdTextInput).getText().toString());

        field(editor, R.id.familyIdTextInput).setText("FAM-7781");
        save(editor);

        // The field is the family ID on screen and family_uid in the record.
        assertEquals("FAM-7781", record().get("family_uid").getAsString());
        assertEquals("1234 5678 9012", record().get("aadhaar_no").getAsString());
    }
}
