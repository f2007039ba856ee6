/*
 * Checks that the address editor opens with the saved address, and that a changed city and PIN
 * code reach the server's student record on save.
 */
package com.renrira.ssms.student.edit.address;

import static org.junit.Assert.assertEquals;

import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest extends ProfileEditTest {

    @Test
    public void savesTheAddress() {
        EditAddressActivity editor = openEditor("Address", EditAddressActivity.class);
        assertEquals("12 Civil Lines", field(editor, R.id.addressTextInput).getText().toString());

        field(editor, R.id.cityTextInput).setText("Ajmer");
        field(editor, R.id.pinCodeTextInput).setText("305001");
        save(editor);

        assertEquals("Ajmer", record().get("city").getAsString());
        assertEquals("305001", record().get("pin_code").getAsString());
        // The state was not typed, so its saved value must come back unchanged.
        assertEquals("Rajasthan", record().get("state").getAsString());
    }
}
