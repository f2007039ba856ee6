/*
 * Checks the assignment class-section selector in two layouts. When classes have sections, a
 * sticky list groups the sections under their class, and ticks survive filtering by the search
 * box. When no class has sections, the selector shows its classes as a plain list in a fragment.
 * In both layouts, select-all followed by done returns the chosen items in the result intent.
 */
package com.renrira.ssms.assignments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.renrira.ssms.R;
import com.renrira.ssms.helper.ClassSectionSelectorActivity;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class AssignmentClassSectionSelectorActivityTest extends AppTest {

    /**
     * Presses done and reads back the list of class sections that the selector put in its result
     * intent.
     */
    @SuppressWarnings("unchecked")
    private static ArrayList<ClassSection> chosen(ClassSectionSelectorActivity selector) {
        selector.findViewById(R.id.selection_done_action).performClick();
        return (ArrayList<ClassSection>) shadowOf(selector).getResultIntent().getSerializableExtra(ClassSectionSelectorActivity.CLASS_SECTIONS);
    }

    @Test
    public void sectionsAreGroupedUnderTheirClassAndTheTickedOnesReturned() {
        signIn("staff", "staff123");
        AssignmentClassSectionSelectorActivity selector = open(AssignmentClassSectionSelectorActivity.class, new Intent());
        StickyListHeadersListView list = selector.findViewById(R.id.class_list);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter sections = list.getAdapter();
        assertEquals(3, sections.getCount());
        // Rows 0 and 1 share a header id, so both sections sit under one class header.
        assertEquals(sections.getHeaderId(0), sections.getHeaderId(1));
        ((CheckBox) sections.getView(1, null, list).findViewById(R.id.check_class)).setChecked(true);

        ((EditText) selector.findViewById(R.id.search_value)).setText("class 6");
        assertEquals(1, sections.getCount());
        ((CheckBox) selector.findViewById(R.id.select_all_action)).setChecked(true);

        ArrayList<ClassSection> chosen = chosen(selector);
        assertEquals(2, chosen.size());
        assertEquals("Class 5 B", chosen.get(0).getName());
        assertEquals("Class 6 A", chosen.get(1).getName());
    }

    @Test
    public void classesWithoutSectionsAreAPlainList() {
        // Emptying every class's sections before sign-in makes the selector use its plain class
        // list.
        for (JsonElement standard : server.db().getAsJsonArray("standards")) {
            standard.getAsJsonObject().add("sections", new JsonArray());
        }
        signIn("staff", "staff123");
        AssignmentClassSectionSelectorActivity selector = open(AssignmentClassSectionSelectorActivity.class, new Intent());
        // The fragment is added only after the classes have loaded, so the test waits for it
        // before reading its list.
        waitFor(() -> selector.getSupportFragmentManager().findFragmentById(R.id.class_fragment) != null);
        ListView classes = (ListView) selector.getSupportFragmentManager().findFragmentById(R.id.class_fragment).getView();
        assertEquals("Class 5", classes.getAdapter().getItem(0).toString());

        ((CheckBox) selector.findViewById(R.id.select_all_action)).setChecked(true);
        // With no filter applied, select-all ticks both classes.
        assertEquals(2, chosen(selector).size());
    }
}
