/*
 * Tests the student lecture summary. By default it covers the week up to today, counts only
 * lectures that are already over, and lists them by subject with joined and missed counts. The
 * second test sets the default time zone behind UTC. It checks that confirming the date picker's
 * preselected range fetches and shows the same range and count, then restores the zone.
 */
package com.renrira.ssms.onlinelecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.renrira.ssms.R;
import com.renrira.ssms.onlinelecture.model.LectureSummarySubject;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LectureSummaryActivityTest extends AppTest {

    @Test
    public void summarisesTheLecturesOfTheLastWeekBySubject() {
        signIn("student", "student123");
        LectureSummaryActivity activity = open(LectureSummaryActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.subjectWiseSummaryListView);
        // The list becomes visible once the summary has loaded.
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        // Over in the last week: English (joined) two days ago and Mathematics (missed) three days
        // ago; Science ten days ago is outside the range, and today's lecture is not over.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("d MMM");
        String range = ((Button) activity.findViewById(R.id.dateRangeButton)).getText().toString();
        // The button label starts one week before today and ends today, both written in the d MMM
        // pattern.
        assertTrue(range.startsWith(LocalDate.now().minusWeeks(1).format(format)));
        assertTrue(range.contains(" - " + LocalDate.now().format(format)));
        assertEquals("2", ((TextView) activity.findViewById(R.id.totalLectureCount)).getText().toString());
        // Header views are subtracted so only subject rows are counted, which is also why the
        // subjects are read at positions 1 and 2.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        LectureSummarySubject english = (LectureSummarySubject) list.getItemAtPosition(1);
        assertEquals("English", english.getName());
        assertEquals(1, english.getLectureJoined());
        assertEquals(0, english.getLectureMissed());
        LectureSummarySubject maths = (LectureSummarySubject) list.getItemAtPosition(2);
        assertEquals(1, maths.getLectureMissed());
    }

    @Test
    public void theRangeConfirmedInThePickerIsFetchedAsShownInAZoneBehindUtc() {
        TimeZone zone = TimeZone.getDefault();
        // TimeZone.setDefault changes the zone for the whole JVM, so the previous zone is restored
        // in the finally block.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Eight days ago is just outside the default range.
            server.db().getAsJsonArray("online_lectures").get(2).getAsJsonObject().addProperty("date", "today-8d");
            signIn("student", "student123");
            LectureSummaryActivity activity = open(LectureSummaryActivity.class, new Intent());
            // A count of 2 shows that the lecture moved to eight days ago is left out of the
            // default range.
            waitFor(() -> text(activity, R.id.totalLectureCount).equals("2"));
            String range = text(activity, R.id.dateRangeButton);

            activity.findViewById(R.id.dateRangeButton).performClick();
            // After the click, the picker is the first fragment in the activity's fragment
            // manager.
            MaterialDatePicker<?> picker = (MaterialDatePicker<?>) activity.getSupportFragmentManager().getFragments().get(0);
            picker.getDialog().findViewById(R.id.confirm_button).performClick();
            waitFor(() -> activity.findViewById(R.id.subjectWiseSummaryListView).getVisibility() == View.VISIBLE);
            assertEquals("2", text(activity, R.id.totalLectureCount));
            // An unchanged count and label after confirming show that the picked range is fetched
            // and displayed the same way in this zone.
            assertEquals(range, text(activity, R.id.dateRangeButton));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
