/*
 * Checks that the contact info editor shows the saved e-mail, saves a new phone number and keeps
 * the untouched mobile number.
 */
package com.renrira.ssms.student.edit.contactInfo;

import static org.junit.Assert.assertEquals;

import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditStudentContactInfoActivityTest extends ProfileEditTest {

    @Test
    public void savesTheContactNumbers() {
        EditStudentContactInfoActivity editor = openEditor("Contact Info", EditStudentContactInfoActivity.class);
        assertEquals("rohan.verma@example.com", field(editor, R.id.emailTextInput).getText().toString());

        field(editor, R.id.phoneTextInput).setText("0141-2233445");
        save(editor);

        assertEquals("0141-2233445", record().get("phone").getAsString());
        assertEquals("9800000101", record().get("mobile").getAsString());
        // A successful save ends with the "Profile updated" toast, which is read after the editor
        // has finished.
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
    }
}
