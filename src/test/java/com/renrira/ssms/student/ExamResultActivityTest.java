/*
 * Opens the student's exam results and checks the single exam row and its term header. With only
 * one exam in the term, the header's totals equal that exam's marks.
 */
package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ExamResultActivityTest extends AppTest {

    private StickyListHeadersAdapter openResults() {
        signIn("student", "student123");
        ExamResultActivity activity = open(ExamResultActivity.class, new Intent());
        StickyListHeadersListView list = activity.findViewById(R.id.exam_result_list);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    @Test
    public void showsEachExamUnderItsTermWithTheTermsTotals() {
        StickyListHeadersAdapter results = openResults();
        assertEquals(1, results.getCount());
        // The view is built with a null parent, and the text can still be read from it.
        View exam = results.getView(0, null, null);
        assertEquals("Half Yearly", text(exam, R.id.exam_name));
        // The percentage in brackets is 132 / 160 × 100 = 82.5.
        assertEquals("132/160 (82.5)", text(exam, R.id.exam_marks));
        assertEquals("Grade: B", text(exam, R.id.exam_grade));
        View term = results.getHeaderView(0, null, null);
        assertEquals("Term 1", text(term, R.id.exam_list_header_exam_name));
        assertEquals("132/160 (82.5)", text(term, R.id.exam_result_marks));
    }
}
