/*
 * Checks that a signed-in student's timetable shows the own section's week, Monday and Tuesday,
 * with one page per day, and hides the popup button.
 */
package com.renrira.ssms.timetable;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTimeTableActivityTest extends AppTest {

    @Test
    public void aStudentSeesTheOwnSectionsWeekWithoutThePopup() {
        signIn("student", "student123");
        MyTimeTableActivity activity = open(MyTimeTableActivity.class, new Intent());

        waitFor(() -> activity.getFragmentCount() == 2);
        assertEquals(List.of("Monday", "Tuesday"), activity.weekDays);
        assertEquals(View.GONE, activity.findViewById(R.id.popup_button).getVisibility());
        // The value at index 1 of periodSparseArray is the second day's period list, whose second
        // period is English for Class 5 A.
        assertEquals("English", activity.periodSparseArray.valueAt(1).get(1).getSubject());
        assertEquals("Class 5 A", activity.periodSparseArray.valueAt(1).get(1).getClass_name());
        // Page fragments may not exist yet when the count reaches 2, so the test waits again
        // before reading the first page, whose layout holds three rows.
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        View page = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.time_table_layout)).getChildCount());
    }
}
