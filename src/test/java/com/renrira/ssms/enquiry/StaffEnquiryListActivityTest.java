/*
 * Drives the staff admission-enquiry list and its add/edit form against the test server. openList
 * signs in as staff, opens the list through the admission_enquiries menu and waits for the two
 * seeded enquiries. Tests search the list through the toolbar SearchView, add an enquiry through
 * the stepper, edit one from its row, and submit without a name. Each change is checked in the
 * server's admission_enquiries rows. The add test sends the form's result back to the list so it
 * reloads.
 */
package com.renrira.ssms.enquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.enquiry.adapters.StudentAdmissionEnquiryListAdapter;
import com.renrira.ssms.testing.AppTest;
import com.stepstone.stepper.StepperLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StaffEnquiryListActivityTest extends AppTest {

    private StaffEnquiryListActivity openList() {
        signIn("staff", "staff123");
        StaffEnquiryListActivity list = open(StaffEnquiryListActivity.class, tapMenu("admission_enquiries"));
        // The seed holds two enquiries, and later counts (3 after adding) build on that.
        waitFor(() -> adapter(list).getItemCount() == 2);
        return list;
    }

    private static StudentAdmissionEnquiryListAdapter adapter(StaffEnquiryListActivity list) {
        return (StudentAdmissionEnquiryListAdapter) ((RecyclerView) list.findViewById(R.id.enquiry_recycler_view)).getAdapter();
    }

    /** Waits for the form's classes to load (their progress dialog shown and gone). */
    private static AddOrEditAdmissionEnquiryActivity openForm(Intent intent) {
        AddOrEditAdmissionEnquiryActivity form = open(AddOrEditAdmissionEnquiryActivity.class, intent);
        // Checks that a dialog exists before checking it is hidden. Otherwise the wait would pass
        // before the loading dialog had even appeared.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return form;
    }

    @Test
    public void searchesTheEnquiriesByNameOrParent() {
        StaffEnquiryListActivity list = openList();
        StudentAdmissionEnquiryListAdapter adapter = adapter(list);
        assertEquals("Diya Mehta", adapter.getItem(0).getName());

        // Opening search swaps in the search toolbar and must leave both enquiries listed.
        shadowOf(list).clickMenuItem(R.id.action_search);
        waitFor(() -> adapter.getItemCount() == 2);
        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.searchtoolbar)).getMenu().findItem(R.id.m_search).getActionView();
        // "nitin" matches neither child's name, so the single hit, Aarav Gupta, comes through the
        // parent field.
        search.setQuery("nitin", false);
        waitFor(() -> adapter.getItemCount() == 1 && adapter.getItem(0) != null);
        assertEquals("Aarav Gupta", adapter.getItem(0).getName());

        search.setQuery("a", false);
        // Typing "a" then "diya" straight after means results for "a" may arrive late. The wait
        // therefore looks for Diya as the last item before the count of 1 is checked.
        search.setQuery("diya", false);
        waitFor(() -> adapter.getItemCount() > 0 && adapter.getItem(adapter.getItemCount() - 1) != null
                && "Diya Mehta".equals(adapter.getItem(adapter.getItemCount() - 1).getName()));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void addsAnEnquiryThroughItsStepsAndTheContactStepWantsAMobile() {
        StaffEnquiryListActivity list = openList();
        list.findViewById(R.id.add_enquiry_fab).performClick();
        Intent add = nextStartedActivity();
        AddOrEditAdmissionEnquiryActivity form = openForm(add);
        ((EditText) form.findViewById(R.id.name_input_layout)).setText("Kiara Shah");
        TextView classView = form.findViewById(R.id.class_selection_view);
        classView.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView classes = picker.getListView();
        // Class row 1 is "Class 6", which is saved as standard_pk 6.
        classes.performItemClick(classes.getAdapter().getView(1, null, classes), 1, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Class 6", classView.getText().toString());

        StepperLayout stepper = form.findViewById(R.id.enquiry_stepper);
        stepper.proceed();
        // The second proceed reaches the contact step. With the mobile left empty it stays there
        // and sets the 10-digit error.
        stepper.proceed();
        EditText mobile = form.findViewById(R.id.mobile_input_layout);
        assertEquals("Enter a 10-digit mobile number", mobile.getError().toString());

        mobile.setText("9800000303");
        // With a mobile set, the last proceed saves the enquiry and the form finishes.
        stepper.proceed();
        waitFor(form::isFinishing);
        JsonArray rows = server.db().getAsJsonArray("admission_enquiries");
        // The new enquiry is appended, so it is read from the last server row.
        JsonObject saved = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals("Kiara Shah", saved.get("name").getAsString());
        assertEquals(6, saved.get("standard_pk").getAsInt());

        // Hands the add request's result back to the list, which then reloads and shows the new
        // enquiry first among three.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> adapter(list).getItemCount() == 3);
        assertEquals("Kiara Shah", adapter(list).getItem(0).getName());
    }

    @Test
    public void editsAnEnquiryFromItsRow() {
        StaffEnquiryListActivity list = openList();
        ((RecyclerView) list.findViewById(R.id.enquiry_recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        AddOrEditAdmissionEnquiryActivity form = openForm(nextStartedActivity());
        assertEquals("Diya Mehta", ((EditText) form.findViewById(R.id.name_input_layout)).getText().toString());
        assertEquals("Class 6", ((TextView) form.findViewById(R.id.class_selection_view)).getText().toString());

        StepperLayout stepper = form.findViewById(R.id.enquiry_stepper);
        stepper.proceed();
        ((EditText) form.findViewById(R.id.mobile_input_layout)).setText("9800000399");
        stepper.proceed();
        waitFor(form::isFinishing);
        // Diya is first in the list but at index 1 in the server's rows, so list order and storage
        // order differ.
        JsonObject diya = server.db().getAsJsonArray("admission_enquiries").get(1).getAsJsonObject();
        assertEquals("9800000399", diya.get("mobile").getAsString());
        assertEquals(6, diya.get("standard_pk").getAsInt());
    }

    @Test
    public void anEnquiryWithoutANameIsRefusedAndNotStored() {
        StaffEnquiryListActivity list = openList();
        list.findViewById(R.id.add_enquiry_fab).performClick();
        AddOrEditAdmissionEnquiryActivity form = openForm(nextStartedActivity());
        StepperLayout stepper = form.findViewById(R.id.enquiry_stepper);
        // The name step is left blank. Only the mobile is filled before submitting.
        stepper.proceed();
        ((EditText) form.findViewById(R.id.mobile_input_layout)).setText("9800000303");
        stepper.proceed();
        waitFor(() -> "name is required".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses the save with "name is required", so the row count stays at the
        // seeded 2 and the form stays open.
        assertEquals(2, server.db().getAsJsonArray("admission_enquiries").size());
        assertFalse(form.isFinishing());
    }
}
