/*
 * Opens the assessment result screen for a given `assessment_pk`. For pk 1 it checks a subject's
 * marks, its percentage and the action bar titles; for pk 2, a result that has not been declared,
 * it checks that a toast is shown and that no list is set.
 */
package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssessmentResultActivityTest extends AppTest {

    /**
     * Signs in as the student and passes the assessment key as the `assessment_pk` long extra.
     */
    private AssessmentResultActivity open(long assessmentPk) {
        signIn("student", "student123");
        return open(AssessmentResultActivity.class, new Intent().putExtra("assessment_pk", assessmentPk));
    }

    @Test
    public void showsEachSubjectWithItsMarksAndPercentage() {
        AssessmentResultActivity activity = open(1);
        ListView list = activity.findViewById(R.id.assessment_result_list);
        waitFor(() -> list.getAdapter() != null);

        View maths = list.getAdapter().getView(1, null, list);
        assertEquals("Mathematics", ((TextView) maths.findViewById(R.id.subject_name)).getText().toString());
        assertEquals("13/15", ((TextView) maths.findViewById(R.id.subject_marks)).getText().toString());
        // The percentage is marks over maximum rounded to two places: 13 / 15 × 100 = 86.666…,
        // shown as "86.67 %".
        assertEquals("86.67 %", ((TextView) maths.findViewById(R.id.subject_percentage)).getText().toString());
        assertEquals("Term 1", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Periodic Test 1", activity.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void anUndeclaredResultIsToldInAToast() {
        AssessmentResultActivity activity = open(2);
        waitFor(() -> "No assessment result declared.".equals(ShadowToast.getTextOfLatestToast()));
        // When nothing is declared, only the toast appears; the list never gets an adapter.
        assertNull(((ListView) activity.findViewById(R.id.assessment_result_list)).getAdapter());
    }
}
