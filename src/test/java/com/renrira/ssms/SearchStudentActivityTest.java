/*
 * Checks that SearchStudentActivity keeps ticked students across searches. The test ticks one row
 * in the initial list, searches for another student and ticks that row too. Pressing done then
 * hands both back in the STUDENTS extra of the result intent.
 */
package com.renrira.ssms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renrira.ssms.model.Student;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class SearchStudentActivityTest extends AppTest {

    @Test
    public void studentsTickedAcrossSearchesAreHandedBack() {
        signIn("staff", "staff123");
        SearchStudentActivity search = open(SearchStudentActivity.class, new Intent());
        StickyListHeadersListView list = search.findViewById(R.id.student_list);
        // The adapter is set only after the student list has loaded, so the test waits for it
        // before counting rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // The sticky header of the first row shows the student's class, and the row itself shows
        // the parent's name with a D/O prefix.
        assertEquals("Class 5 A", ((TextView) list.getAdapter().getHeaderView(0, null, list).findViewById(R.id.class_name)).getText().toString());
        assertEquals("D/O Ajay Singh", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.father_name)).getText().toString());
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check_student)).setChecked(true);

        EditText query = search.findViewById(R.id.search_value);
        query.setText("gv-6");
        // The search editor action starts a new query, and the list is then replaced by its
        // matches.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The query gv-6 matches one student, so the wait ends once the replaced list has a single
        // row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check_student)).setChecked(true);
        search.findViewById(R.id.selection_done_action).performClick();

        // The tick made before the search is kept after the list is replaced, so the result holds
        // two students in the order they were ticked.
        @SuppressWarnings("unchecked")
        List<Student> chosen = (List<Student>) shadowOf(search).getResultIntent().getSerializableExtra(SearchStudentActivity.STUDENTS);
        assertEquals("Priya Singh", chosen.get(0).getName());
        assertEquals("Kabir Khan", chosen.get(1).getName());
        assertEquals(2, chosen.size());
    }
}
