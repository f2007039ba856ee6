/*
 * Checks the teacher's day timetable: the signed-in staff member picks a date in a
 * MaterialDatePicker and sees that day's bells, with the teacher's own periods filled in and the
 * rest marked free. Each test replaces the server's timetable_periods table with its own JSON
 * before signing in. It then waits until the list has rows or the empty view shows. The picker's
 * constraints are also checked, so that no date after today can be chosen.
 */
package com.renrira.ssms.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.renrira.ssms.R;
import com.renrira.ssms.staff.model.DayTimeTable;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.timetable.Adapter.DayTimeTableAdapter;
import com.renrira.ssms.util.LocalDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DayTimeTableActivityTest extends AppTest {
    /**
     * Today is taken in the zone the activity uses, so the milliseconds built from it match the
     * picker's day values.
     */
    private static final LocalDate TODAY = LocalDate.now(DayTimeTableActivity.ZONE_UTC);

    private DayTimeTableActivity openWithPeriods(String periods) {
        // JsonObject.add replaces any existing member, so the table holds only the given periods.
        server.db().add("timetable_periods", JsonParser.parseString(periods));
        signIn("staff", "staff123");
        DayTimeTableActivity activity = open(DayTimeTableActivity.class, new Intent());
        // Either outcome counts as loaded: some periods in the adapter, or the empty view shown.
        waitFor(() -> list(activity).size() > 0 || activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static List<DayTimeTable.Period> list(DayTimeTableActivity activity) {
        return ((DayTimeTableAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter()).getCurrentList();
    }

    private static MaterialDatePicker<?> openPicker(DayTimeTableActivity activity) {
        activity.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking posts the picker's fragment transaction, idling the looper commits it, and the
        // picker is then read as the first fragment.
        return (MaterialDatePicker<?>) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void showsTheTeachersPeriodsOfThePickedDateWithTheOtherBellsFree() {
        // The first of the month is never after today, so the validator allows it. Its weekday in
        // full English form, such as Monday, is the day the one period is stored under.
        LocalDate first = TODAY.withDayOfMonth(1);
        String day = first.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        DayTimeTableActivity activity = openWithPeriods("[{section_pk: 51, day: '" + day + "', bell: 'Period 2', subject_pk: 2, staff_pk: 1}]");

        MaterialDatePicker<?> picker = openPicker(activity);
        GridView month = picker.requireDialog().findViewById(com.google.android.material.R.id.month_grid);
        long millis = LocalDateUtils.milliSecondsOf(first, DayTimeTableActivity.ZONE_UTC);
        // Each item of the month grid is a day's UTC midnight in milliseconds, as a Long, and the
        // cell equal to the first of the month is tapped.
        for (int i = 0; i < month.getCount(); i++) {
            if (Long.valueOf(millis).equals(month.getItemAtPosition(i))) {
                month.performItemClick(null, i, i);
            }
        }
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();

        // Three rows: the stored period at Period 2 sits at index 1, between free bells at 0 and
        // 2, and the action button now shows the picked date.
        waitFor(() -> list(activity).size() == 3);
        assertEquals(first.format(DayTimeTableActivity.FILTER_DATE_FORMAT), ((Button) activity.findViewById(R.id.action_button)).getText().toString());
        assertEquals("Mathematics", list(activity).get(1).getSubjectName());
        assertEquals("Class 5 A", list(activity).get(1).getClassSectionName());
        assertEquals("08:45 - 09:30", list(activity).get(1).getFormattedTiming());
        assertTrue(list(activity).get(0).isFree() && list(activity).get(2).isFree());
    }

    @Test
    public void aDayWithoutPeriodsShowsAsEmpty() {
        DayTimeTableActivity activity = openWithPeriods("[]");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, list(activity).size());
    }

    @Test
    public void thePickerAllowsTodayOrEarlierOnly() {
        MaterialDatePicker<?> picker = openPicker(openWithPeriods("[]"));
        CalendarConstraints constraints = picker.requireArguments().getParcelable("CALENDAR_CONSTRAINTS_KEY");
        long today = LocalDateUtils.milliSecondsOf(TODAY, DayTimeTableActivity.ZONE_UTC);
        assertTrue(constraints.getDateValidator().isValid(today));
        // 86,400,000 ms is one day, so the day before today is allowed and the day after is
        // refused.
        assertTrue(constraints.getDateValidator().isValid(today - 86_400_000L));
        assertFalse(constraints.getDateValidator().isValid(today + 86_400_000L));
    }
}
