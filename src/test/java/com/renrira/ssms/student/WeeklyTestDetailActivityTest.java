/*
 * Checks the weekly test detail screen for a signed-in student: with a testPk extra it fills in
 * the test's name, marks, percentage, teacher and remark from the server, and without one it shows
 * a toast and leaves the name blank.
 */
package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeeklyTestDetailActivityTest extends AppTest {

    @Test
    public void showsTheTestOfItsTestPk() {
        signIn("student", "student123");
        WeeklyTestDetailActivity activity = open(WeeklyTestDetailActivity.class, new Intent().putExtra("testPk", 1L));
        // The fields fill only after the server answers, so the main looper runs until the name is
        // set.
        waitFor(() -> !text(activity, R.id.test_name).isEmpty());

        assertEquals("Fractions Quiz (Mathematics)", text(activity, R.id.test_name));
        assertEquals("20 out of 25", text(activity, R.id.my_marks));
        assertEquals("80 %", text(activity, R.id.percentage));
        assertEquals("Anita Sharma", text(activity, R.id.teacher));
        assertEquals("Good work", text(activity, R.id.remark));
    }

    @Test
    public void withoutATestPkNoTestIsFound() {
        signIn("student", "student123");
        WeeklyTestDetailActivity activity = open(WeeklyTestDetailActivity.class, new Intent());
        // With no testPk nothing is found, so the test waits for that toast rather than for a
        // field.
        waitFor(() -> "No Data Found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(activity, R.id.test_name));
    }
}
