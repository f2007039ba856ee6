/*
 * Checks the category editor. It shows the saved religion and lets a religion be picked from a
 * list that the field opens once the list has loaded. It then saves the pick together with the BPL
 * switch.
 */
package com.renrira.ssms.student.edit.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditCategoryActivityTest extends ProfileEditTest {

    @Test
    public void savesTheReligionPickedOnceItsListArrivesAndTheBplFlag() {
        EditCategoryActivity editor = openEditor("Category", EditCategoryActivity.class);
        EditText religion = field(editor, R.id.religionTextInput);
        assertEquals("Hindu", religion.getText().toString());

        choose(religion, 2);
        ((SwitchMaterial) editor.findViewById(R.id.BPLSwitch)).setChecked(true);
        save(editor);

        // Position 2 of the list is Sikh, stored as religion_pk 3; the caste was not touched and
        // keeps caste_pk 2.
        assertEquals("Sikh", religion.getText().toString());
        assertEquals(3, record().get("religion_pk").getAsLong());
        assertEquals(2, record().get("caste_pk").getAsLong());
        assertTrue(record().get("bpl").getAsBoolean());
    }
}
