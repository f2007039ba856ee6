/*
 * Exercises the exam marks flow for staff: class, term, exam and subject are chosen in dependent
 * spinners, then submitting opens the marks entry for that section. pick waits until a spinner is
 * listed and any late reloads have settled before selecting. submit checks the request code and
 * opens the started entry screen. The tests cover saving a decimal mark, refusing a mark above the
 * maximum, a locked exam whose marks are read-only, and resetting the lower lists when the class
 * changes.
 */
package com.renrira.ssms.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renrira.ssms.R;
import com.renrira.ssms.model.ExamResult;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExamMarksActivityTest extends AppTest {

    /**
     * Set by pickMathematics or by the test itself, then read by pick and submit, so it must be
     * assigned before either is called.
     */
    private ExamMarksActivity activity;

    /**
     * Position 0 of each spinner is a prompt such as "Select Class...", so picking position n
     * needs more than n entries. The list is checked again after the settling pause because a
     * reload may have replaced it.
     */
    private Spinner pick(int spinnerId, int position) {
        Spinner spinner = activity.findViewById(spinnerId);
        BooleanSupplier listed = () -> spinner.isShown() && spinner.getAdapter() != null && spinner.getAdapter().getCount() > position;
        waitFor(listed);
        // A list that a late answer loads again drops the choice: let the answers on their way come in first.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        waitFor(listed);
        spinner.setSelection(position);
        return spinner;
    }

    /** Signs in as staff and picks Class 5 A, Term 1, Half Yearly and Mathematics. */
    private void pickMathematics() {
        signIn("staff", "staff123");
        activity = open(ExamMarksActivity.class, new Intent());
        // Row 0 of the class list is the prompt "Select Class...".
        assertEquals("Select Class...", pick(R.id.class_spinner, 1).getItemAtPosition(0).toString());
        assertEquals("Term 1", pick(R.id.term_spinner, 1).getSelectedItem().toString());
        assertEquals("Half Yearly", pick(R.id.exam_spinner, 1).getSelectedItem().toString());
        // In Term 1's Half Yearly exam, Mathematics is at subject position 2.
        assertEquals("Mathematics", pick(R.id.subject_spinner, 2).getSelectedItem().toString());
        waitFor(() -> activity.findViewById(R.id.submit_button).isShown());
    }

    /** Submits the subject and opens the marks entry that it starts. */
    private UploadExamResultMarksActivity submit() {
        activity.findViewById(R.id.submit_button).performClick();
        Intent intent = nextStartedActivity();
        // The entry screen is started for a result with request code 5675.
        assertEquals(5675, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        return open(UploadExamResultMarksActivity.class, intent);
    }

    private static EditText marksField(UploadExamResultMarksActivity upload, int row) {
        // marks_list has one child per student row, each holding its marks_input.
        return ((LinearLayout) upload.findViewById(R.id.marks_list)).getChildAt(row).findViewById(R.id.marks_input);
    }

    @Test
    public void entersTheSectionsMarksAndShowsThemWhenTheSubjectIsOpenedAgain() {
        pickMathematics();
        UploadExamResultMarksActivity upload = submit();
        // Row 0 (Rohan Verma) already holds 60. Row 1 (Priya) is empty, and its hint shows the
        // subject maximum of 80.
        assertEquals("60", marksField(upload, 0).getText().toString());
        EditText priya = marksField(upload, 1);
        assertEquals("", priya.getText().toString());
        assertEquals("out of 80", priya.getHint().toString());

        // A decimal mark is accepted, saved, and returned with RESULT_OK.
        priya.setText("71.5");
        upload.findViewById(R.id.save_marks).performClick();
        waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());

        // Submitting the subject again passes the saved marks in the "exam_list" extra, so Priya's
        // row now reads "71.5".
        List<ExamResult> students = submit().getIntent().getParcelableArrayListExtra("exam_list");
        assertEquals("71.5", students.get(1).getMarks());
    }

    @Test
    public void marksAboveTheMaximumAreRefused() {
        pickMathematics();
        UploadExamResultMarksActivity upload = submit();
        // 81 is above the 80 maximum. The toast names the student and the allowed range, the
        // screen stays open and the stored 60 is unchanged.
        marksField(upload, 0).setText("81");
        upload.findViewById(R.id.save_marks).performClick();
        waitFor(() -> "Marks of Rohan Verma must be from 0 to 80".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isFinishing());
        assertEquals(60, server.db().getAsJsonArray("exam_marks").get(1).getAsJsonObject().get("marks").getAsInt());
    }

    @Test
    public void aLockedExamsMarksShowButCanNotBeChangedOrSaved() {
        signIn("staff", "staff123");
        activity = open(ExamMarksActivity.class, tapMenu("exam_marks"));
        pick(R.id.class_spinner, 1);
        // Term 2 (position 2) with its Annual exam is the locked one in the seed.
        assertEquals("Term 2", pick(R.id.term_spinner, 2).getSelectedItem().toString());
        assertEquals("Annual", pick(R.id.exam_spinner, 1).getSelectedItem().toString());
        pick(R.id.subject_spinner, 1);
        waitFor(() -> activity.findViewById(R.id.submit_button).isShown());
        UploadExamResultMarksActivity upload = submit();
        EditText priya = marksField(upload, 1);
        // Priya's stored 84 is shown, but the field is disabled and the save button is GONE.
        assertEquals("84", priya.getText().toString());
        assertFalse(priya.isEnabled());
        assertEquals(View.GONE, upload.findViewById(R.id.save_marks).getVisibility());
    }

    @Test
    public void changingTheClassResetsTheListsBelowIt() {
        pickMathematics();
        Spinner terms = activity.findViewById(R.id.term_spinner);
        // Keeps the old adapter so the wait can tell when the terms list has really been reloaded.
        Object oldTerms = terms.getAdapter();

        pick(R.id.class_spinner, 3);
        // The class spinner may tell of the pick twice, hiding the terms again until their second answer.
        waitFor(() -> terms.getAdapter() != oldTerms && activity.findViewById(R.id.term_selection_layout).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.term_selection_layout).getVisibility());
        // The newly picked class lists only "Term 1" after the prompt.
        assertEquals("[Select Term..., Term 1]", List.of(terms.getItemAtPosition(0), terms.getItemAtPosition(1)).toString());
        // The exam and subject levels and the submit button are hidden again until a new term is
        // chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.exam_selection_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subject_selection_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.submit_button).getVisibility());
    }
}
