/*
 * Checks the health editor. It shows the saved blood group and saves a typed height together with
 * a disability picked from its list. A weight that is not a number is saved as 0.
 */
package com.renrira.ssms.student.edit.health;

import static org.junit.Assert.assertEquals;

import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.ProfileEditTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditHealthActivityTest extends ProfileEditTest {

    @Test
    public void savesTheMeasurementsAndThePickedDisability() {
        EditHealthActivity editor = openEditor("Health", EditHealthActivity.class);
        assertEquals("B+", field(editor, R.id.bloodGroupTextInput).getText().toString());

        field(editor, R.id.heightTextInputLayout).setText("142.5");
        choose(field(editor, R.id.physicalDisabilityTextInput), 1);
        save(editor);

        assertEquals(142.5, record().get("height").getAsDouble(), 0);
        // Weight was not typed, so it keeps its saved 34; list position 1 is stored as
        // physical_disability_pk 2.
        assertEquals(34, record().get("weight").getAsDouble(), 0);
        assertEquals(2, record().get("physical_disability_pk").getAsLong());
    }

    @Test
    public void aWeightThatIsNotANumberIsSavedAsZero() {
        EditHealthActivity editor = openEditor("Health", EditHealthActivity.class);

        field(editor, R.id.weightTextInput).setText("thirty");
        save(editor);

        assertEquals(0, record().get("weight").getAsDouble(), 0);
    }
}
