/*
 * Checks the staff timetable, where a teacher is picked from a popup list. Picking a teacher fills
 * a page per working day with that teacher's periods. Picking a teacher without periods empties
 * the week shown before.
 */
package com.renrira.ssms.timetable;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renrira.ssms.R;
import com.renrira.ssms.model.Period;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaffTimeTableActivityTest extends AppTest {

    @Test
    public void aTeacherChosenInThePopupShowsThatTeachersWeek() {
        signIn("staff", "staff123");
        StaffTimeTableActivity activity = open(StaffTimeTableActivity.class, new Intent());
        TimeTableActivityTest.choose(1, "Meena Iyer");

        waitFor(() -> activity.getFragmentCount() == 3);
        assertEquals(List.of("Monday", "Tuesday", "Wednesday"), activity.weekDays);
        // valueAt(0) is the first day's list: its first period is in Class 5 B, and its third is a
        // free bell given as the subject Free.
        List<Period> monday = activity.periodSparseArray.valueAt(0);
        assertEquals("Class 5 B", monday.get(0).getClass_name());
        assertEquals("Free", monday.get(2).getSubject());
    }

    @Test
    public void aTeacherWithNoPeriodsClearsTheWeekOfTheTeacherBefore() {
        // asList is a live view of the JsonArray, so removeIf takes every period of staff_pk 3 out
        // of the server's table before sign-in.
        server.db().getAsJsonArray("timetable_periods").asList().removeIf(p -> p.getAsJsonObject().get("staff_pk").getAsInt() == 3);
        signIn("staff", "staff123");
        StaffTimeTableActivity activity = open(StaffTimeTableActivity.class, new Intent());
        TimeTableActivityTest.choose(0, "Anita Sharma");
        waitFor(() -> activity.getFragmentCount() == 3);

        // Reopening the popup and picking the teacher without periods must bring the page count
        // down from 3 to 0.
        activity.findViewById(R.id.popup_button).performClick();
        TimeTableActivityTest.choose(1, "Meena Iyer");

        waitFor(() -> activity.getFragmentCount() == 0);
    }
}
