/*
 * Checks the staff picker in its two modes. openSelector signs in as staff and waits for the three
 * seeded employees; result asserts the screen finished and reads the chosen list from its data
 * extra. Single selection hides the done and select-all actions and returns the tapped row at
 * once. Multiple selection starts from the preselected ids, filters by a search typed in capitals,
 * and returns the ticked members when done is pressed.
 */
package com.renrira.ssms.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.common.model.Employee;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmployeeSelectorActivityTest extends AppTest {

    private static EmployeeSelectorActivity openSelector(Intent intent) {
        signIn("staff", "staff123");
        EmployeeSelectorActivity selector = open(EmployeeSelectorActivity.class, intent);
        RecyclerView staff = selector.findViewById(R.id.employee_rv);
        // The list fills after loading, so this wait guards every later row access.
        waitFor(() -> staff.getAdapter().getItemCount() == 3);
        return selector;
    }

    @SuppressWarnings("unchecked")
    private static List<Employee> result(EmployeeSelectorActivity selector) {
        assertTrue(selector.isFinishing());
        return (List<Employee>) shadowOf(selector).getResultIntent().getSerializableExtra("data");
    }

    @Test
    public void singleChoiceReturnsTheTappedStaffMemberAtOnce() {
        EmployeeSelectorActivity selector = openSelector(new Intent().putExtra(EmployeeSelectorActivity.SINGLE_SELECTION, true));
        assertEquals(View.GONE, selector.findViewById(R.id.selection_done_action).getVisibility());
        assertEquals(View.GONE, selector.findViewById(R.id.select_all_action).getVisibility());
        RecyclerView staff = selector.findViewById(R.id.employee_rv);
        // The row is created and bound through the adapter by hand, which lets position 1 be
        // clicked without laying out the RecyclerView.
        RecyclerView.ViewHolder row = staff.getAdapter().createViewHolder(staff, 0);
        staff.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();

        List<Employee> chosen = result(selector);
        assertEquals(1, chosen.size());
        assertEquals("Meena Iyer", chosen.get(0).getName());
    }

    @Test
    public void multipleChoiceStartsFromThePreselectedStaffAndReturnsTheTickedOnes() {
        // Staff id 2 starts ticked; the search then narrows the list to one match, whose box is
        // ticked as well.
        ArrayList<Integer> preselected = new ArrayList<>(List.of(2));
        EmployeeSelectorActivity selector = openSelector(new Intent().putIntegerArrayListExtra(EmployeeSelectorActivity.SELECTED_STAFF, preselected));
        RecyclerView staff = selector.findViewById(R.id.employee_rv);
        ((EditText) selector.findViewById(R.id.search_value)).setText("MEENA");
        assertEquals(1, staff.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = staff.getAdapter().createViewHolder(staff, 0);
        staff.getAdapter().bindViewHolder(row, 0);
        ((CheckBox) row.itemView.findViewById(R.id.employee_check)).setChecked(true);
        selector.findViewById(R.id.selection_done_action).performClick();

        List<Employee> chosen = result(selector);
        // Both members come back, the newly ticked one at index 0 and the preselected one at index
        // 1.
        assertEquals(2, chosen.size());
        assertEquals("Vikram Rao", chosen.get(1).getName());
        assertEquals("Meena Iyer", chosen.get(0).getName());
    }
}
