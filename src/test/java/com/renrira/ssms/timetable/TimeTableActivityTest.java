/*
 * Robolectric tests of the timetable screen, each signing in as staff, opening the activity and
 * choosing a section from its popup list with choose, then checking the day tabs and period data
 * that load for it. The second and third tests load another section after one that already has two
 * days. They check that the earlier section's tabs are cleared when the new section has no periods
 * or fails to load.
 */
package com.renrira.ssms.timetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.renrira.ssms.R;
import com.renrira.ssms.model.Period;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeTableActivityTest extends AppTest {

    /** Waits for the popup to open and chooses the item at the position. */
    static void choose(int position, String label) {
        // A one-element array lets the lambda below store the popup it finds, since a lambda may
        // only capture effectively final locals.
        PopupWindow[] popup = new PopupWindow[1];
        // Polls until Robolectric's shadow application reports a latest popup window that is also
        // showing, so a popup that exists but is not yet shown keeps the wait going.
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        ListView items = (ListView) popup[0].getContentView();
        // The label is checked before the click, so the test fails on the wrong row instead of
        // choosing another section.
        assertEquals(label, items.getAdapter().getItem(position));
        // performItemClick fires the list's item-click listener as a tap would, with position
        // passed as both the position and the id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    @Test
    public void aSectionChosenInThePopupShowsItsDaysAPageADay() {
        signIn("staff", "staff123");
        TimeTableActivity activity = open(TimeTableActivity.class, new Intent());
        choose(0, "Class 5 A");

        waitFor(() -> activity.getFragmentCount() == 2);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("Monday", tabs.getTabAt(0).getText());
        assertEquals("Tuesday", tabs.getTabAt(1).getText());
        // SparseArray.valueAt(0) is the entry with the smallest key, which the test expects to
        // hold Monday's periods.
        List<Period> monday = activity.periodSparseArray.valueAt(0);
        assertEquals("Mathematics", monday.get(1).getSubject());
        assertEquals("Meena Iyer", monday.get(1).getTeacher());
        assertEquals("09:45", monday.get(2).getStart_time());
    }

    @Test
    public void aSectionWithNoPeriodsClearsTheWeekOfTheSectionBefore() {
        // Removes every stored period of section pk 52 before sign-in, so that section has nothing
        // to load.
        server.db().getAsJsonArray("timetable_periods").asList().removeIf(p -> p.getAsJsonObject().get("section_pk").getAsInt() == 52);
        signIn("staff", "staff123");
        TimeTableActivity activity = open(TimeTableActivity.class, new Intent());
        choose(0, "Class 5 A");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);

        // Reopens the section popup, and choose waits for it to be showing again.
        activity.findViewById(R.id.popup_button).performClick();
        choose(1, "Class 5 B");

        waitFor(() -> tabs.getTabCount() == 0);
    }

    @Test
    public void aSectionThatFailsToLoadShowsNoDaysOfTheSectionBefore() {
        signIn("staff", "staff123");
        TimeTableActivity activity = open(TimeTableActivity.class, new Intent());
        choose(0, "Class 5 A");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);

        // The test server goes offline only after the first section's tabs appear, so only the
        // second load fails.
        server.setOffline(true);
        activity.findViewById(R.id.popup_button).performClick();
        choose(1, "Class 5 B");

        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Runs the main looper's pending tasks so that any tab change queued with the empty view
        // has happened before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getTabCount());
    }
}
