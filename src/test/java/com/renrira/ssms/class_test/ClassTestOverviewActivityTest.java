/*
 * Checks the student's class test overview: tests are grouped under month headers, with upcoming
 * ones marked and graded ones showing marks, percentage and rank. Tapping a graded row opens the
 * test detail with its pk. A second test reuses one row view for another test to check that the
 * rank area's visibility is reset when a row is bound.
 */
package com.renrira.ssms.class_test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.renrira.ssms.R;
import com.renrira.ssms.student.WeeklyTestDetailActivity;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class ClassTestOverviewActivityTest extends AppTest {

    @Test
    public void listsTheTestsUnderMonthHeadersAndOpensOne() {
        signIn("student", "student123");
        ClassTestOverviewActivity activity = open(ClassTestOverviewActivity.class, new Intent());
        StickyListHeadersListView list = activity.findViewById(R.id.class_test_list);
        // The adapter is set only after the tests load, so it is fetched after the wait rather
        // than before.
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter tests = list.getAdapter();

        // Headers follow position, so August 2026 above July 2026 means the newer month is listed
        // first.
        assertEquals("August 2026", text(tests.getHeaderView(0, null, list), R.id.weekly_test_list_title));
        assertEquals("Upcoming", text(tests.getView(0, null, list), R.id.status));
        assertEquals("July 2026", text(tests.getHeaderView(1, null, list), R.id.weekly_test_list_title));
        View quiz = tests.getView(1, null, list);
        assertEquals("20 / 25", text(quiz, R.id.marks));
        // The percentage is marks over total: 20 / 25 = 0.8, shown as "(80 %)".
        assertEquals("(80 %)", text(quiz, R.id.percentage));
        assertEquals("2", text(quiz, R.id.rank_view));

        // The click goes to the wrapped list with the adapter's item id, which the screen forwards
        // as the testPk extra, 1 here.
        list.getWrappedList().performItemClick(quiz, 1, tests.getItemId(1));
        Intent detail = nextStartedActivity();
        assertEquals(WeeklyTestDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("testPk", 0));
    }

    @Test
    public void aReusedRowShowsTheRankOfItsTest() {
        signIn("student", "student123");
        ClassTestOverviewActivity activity = open(ClassTestOverviewActivity.class, tapMenu("class_tests"));
        StickyListHeadersListView list = activity.findViewById(R.id.class_test_list);
        waitFor(() -> list.getAdapter() != null);

        View upcoming = list.getAdapter().getView(0, null, list);
        assertEquals(View.INVISIBLE, upcoming.findViewById(R.id.rank_view_layout).getVisibility());
        // The upcoming row's view, with its rank area INVISIBLE, is passed back as the
        // convertView; the graded test must make it visible again and show its own rank.
        View quiz = list.getAdapter().getView(1, upcoming, list);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.rank_view_layout).getVisibility());
        assertEquals("2", text(quiz, R.id.rank_view));
    }
}
