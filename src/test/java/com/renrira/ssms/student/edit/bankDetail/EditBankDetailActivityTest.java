/*
 * Checks that the bank detail editor shows the saved IFSC code and saves a new account number to
 * the student's record.
 */
package com.renrira.ssms.student.edit.bankDetail;

import static org.junit.Assert.assertEquals;

import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditBankDetailActivityTest extends ProfileEditTest {

    @Test
    public void savesTheBankDetail() {
        EditBankDetailActivity editor = openEditor("Bank Detail", EditBankDetailActivity.class);
        assertEquals("SBIN0001234", field(editor, R.id.ifscCodeTextInput).getText().toString());

        field(editor, R.id.accountNoTextInput).setText("30098765432");
        save(editor);

        assertEquals("30098765432", record().get("bank_account_no").getAsString());
        // The bank name was left alone and must keep its saved value.
        assertEquals("State Bank of India", record().get("bank_name").getAsString());
    }
}
