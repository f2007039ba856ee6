/*
 * Checks that the list of editable profile sections leaves out a section whose permission the
 * server turns off.
 */
package com.renrira.ssms.student.edit;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.renrira.ssms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditableStudentProfileActivityTest extends ProfileEditTest {

    @Test
    public void listsOnlyTheSectionsThatTheStudentMayEdit() {
        // Turning off edit_bank_info in the server's Student my_profile permissions before sign-in
        // leaves eight sections, with Identification last at index 7.
        server.db().getAsJsonObject("permissions").getAsJsonObject("Student").getAsJsonObject("my_profile")
                .addProperty("edit_bank_info", false);
        signIn("student", "student123");

        ListView sections = start(EditableStudentProfileActivity.class, new Intent()).get().findViewById(R.id.editable_sections);
        waitFor(() -> sections.getAdapter() != null);

        ListAdapter adapter = sections.getAdapter();
        assertEquals(8, adapter.getCount());
        assertEquals("Identification", adapter.getItem(7));
    }
}
