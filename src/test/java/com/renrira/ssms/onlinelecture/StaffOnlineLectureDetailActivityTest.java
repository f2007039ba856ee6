/*
 * Tests the staff side of online lectures: creating a lecture through the add form, viewing and
 * editing it, refreshing after the screen is recreated, starting it, reading the report tab with
 * its paging and call numbers, and sending a reminder. openLecture builds the detail intent with
 * EDIT_LECTURE set. tab finds a tab's view by fragment class. confirm presses the positive button
 * of the latest alert dialog. choose waits for a spinner to fill before selecting. Options-menu
 * actions are triggered by building a MenuBuilder and calling the activity's menu callbacks by
 * hand, and screens started for a result are answered with receiveResult.
 */
package com.renrira.ssms.onlinelecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.onlinelecture.fragments.StaffLectureDetailsTabFragment;
import com.renrira.ssms.onlinelecture.fragments.StaffLectureReportTabFragment;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class StaffOnlineLectureDetailActivityTest extends AppTest {

    private static StaffOnlineLectureDetailActivity openLecture(long pk) {
        Intent intent = StaffOnlineLectureDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "zoom", "live",
                pk, true, false).putExtra(StaffOnlineLectureDetailActivity.EDIT_LECTURE, true);
        return open(StaffOnlineLectureDetailActivity.class, intent);
    }

    static View tab(StaffOnlineLectureDetailActivity detail, Class<? extends Fragment> type) {
        // The first fragment of the given class wins, and null is returned until one is attached,
        // so callers wait for non-null before reading its view.
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    static void confirm() {
        // Idling lets a dialog posted to the main looper appear before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void choose(Spinner spinner, int count, int position) {
        // Waiting for the expected entry count keeps the selection from being made before the
        // spinner's adapter has filled.
        waitFor(() -> spinner.getCount() == count);
        spinner.setSelection(position);
    }

    @Test
    public void aNewLectureIsSavedWithWhatTheServerOffersAndShowsAgainAfterAnEdit() {
        signIn("staff", "staff123");
        AddOrEditOnlineLectureActivity form = open(AddOrEditOnlineLectureActivity.class, new Intent());
        LinearLayout sections = form.findViewById(R.id.sections_container);
        // Three section checkboxes show that the sections have loaded from the server.
        waitFor(() -> sections.getChildCount() == 3);
        ((CheckBox) sections.getChildAt(0)).setChecked(true);
        choose(form.findViewById(R.id.subject_spinner), 3, 1);
        choose(form.findViewById(R.id.chapter_spinner), 3, 2);
        choose(form.findViewById(R.id.repeat_spinner), 3, 2);
        ((EditText) form.findViewById(R.id.lecture_title)).setText("Percentages");
        ((EditText) form.findViewById(R.id.lecture_time)).setText("11:30");
        ((EditText) form.findViewById(R.id.lecture_duration)).setText("45");
        ((EditText) form.findViewById(R.id.meeting_link)).setText("https://us02web.zoom.us/j/85512345678?pwd=pct5");
        // Extracting fills the meeting id and password fields from the pasted link, which the next
        // two checks confirm.
        form.findViewById(R.id.extract_link_button).performClick();
        waitFor(() -> text(form, R.id.meeting_id).equals("85512345678"));
        assertEquals("pct5", text(form, R.id.meeting_password));
        ((EditText) form.findViewById(R.id.attachment_title)).setText("Percent basics");
        ((EditText) form.findViewById(R.id.attachment_link)).setText("https://www.youtube.com/watch?v=pct123");
        form.findViewById(R.id.add_attachment_button).performClick();
        form.findViewById(R.id.save_button).performClick();

        // Saving starts the detail screen for the new lecture, whose pk of 6 matches the record at
        // index 5 of the server's lectures.
        Intent opened = nextStartedActivity();
        assertEquals(6, opened.getLongExtra(StaffOnlineLectureDetailActivity.LECTURE_PK, 0));
        JsonObject saved = server.db().getAsJsonArray("online_lectures").get(5).getAsJsonObject();
        // Chapter pk 2 and the Weekly repeat come from position 2 of the chapter and repeat
        // spinners, and the added video link is saved with the youtube source.
        assertEquals(2, saved.get("chapter_pk").getAsLong());
        assertEquals("Weekly", saved.get("repeat").getAsString());
        assertEquals("youtube", saved.getAsJsonArray("resources").get(0).getAsJsonObject().get("source").getAsString());

        StaffOnlineLectureDetailActivity detail = open(StaffOnlineLectureDetailActivity.class, opened);
        waitFor(() -> tab(detail, StaffLectureDetailsTabFragment.class) != null
                && text(tab(detail, StaffLectureDetailsTabFragment.class), R.id.title).equals("Percentages"));
        View details = tab(detail, StaffLectureDetailsTabFragment.class);
        assertEquals("Decimals", text(details, R.id.chapter_text_view));
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.attachment_container)).getChildCount());

        // The options menu is built on a MenuBuilder, prepared, and its edit item triggered, which
        // starts the edit form for a result.
        MenuBuilder menu = new MenuBuilder(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onPrepareOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_edit, 0);
        Intent editIntent = nextStartedActivity();
        AddOrEditOnlineLectureActivity edit = open(AddOrEditOnlineLectureActivity.class, editIntent);
        // The edit form is ready only once both the title and the chapter selection are filled in
        // from the saved lecture.
        waitFor(() -> text(edit, R.id.lecture_title).equals("Percentages")
                && ((Spinner) edit.findViewById(R.id.chapter_spinner)).getSelectedItemPosition() == 2);
        ((EditText) edit.findViewById(R.id.lecture_title)).setText("Percentages and ratios");
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit result is delivered by hand. The details tab must then show the new title and
        // still list its single attachment.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor(() -> text(details, R.id.title).equals("Percentages and ratios"));
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.attachment_container)).getChildCount());
    }

    @Test
    public void anEditAfterTheScreenIsRecreatedRefreshesTheShownTab() {
        signIn("staff", "staff123");
        Intent intent = StaffOnlineLectureDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "zoom", "live", 1, true, false)
                .putExtra(StaffOnlineLectureDetailActivity.EDIT_LECTURE, true);
        ActivityController<StaffOnlineLectureDetailActivity> controller = Robolectric.buildActivity(StaffOnlineLectureDetailActivity.class, intent).setup();
        waitFor(() -> tab(controller.get(), StaffLectureDetailsTabFragment.class) != null
                && text(tab(controller.get(), StaffLectureDetailsTabFragment.class), R.id.title).equals("Adding fractions"));

        // Recreating gives a new activity instance. The server title is changed after that, so the
        // tab can only show the new title by fetching again after the edit result.
        StaffOnlineLectureDetailActivity detail = controller.recreate().get();
        server.db().getAsJsonArray("online_lectures").get(0).getAsJsonObject().addProperty("title", "Adding and subtracting fractions");
        MenuBuilder menu = new MenuBuilder(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onPrepareOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_edit, 0);
        shadowOf(detail).receiveResult(nextStartedActivity(), Activity.RESULT_OK, null);
        // The tab view is looked up on the recreated activity, since views found before recreation
        // belong to the old instance.
        View details = tab(detail, StaffLectureDetailsTabFragment.class);
        waitFor(() -> text(details, R.id.title).equals("Adding and subtracting fractions"));
    }

    @Test
    public void theTeacherStartsAnUpcomingLectureInItsMeeting() {
        signIn("staff", "staff123");
        StaffOnlineLectureDetailActivity detail = openLecture(1);
        waitFor(() -> tab(detail, StaffLectureDetailsTabFragment.class) != null
                && tab(detail, StaffLectureDetailsTabFragment.class).findViewById(R.id.start_button).getVisibility() == View.VISIBLE);

        tab(detail, StaffLectureDetailsTabFragment.class).findViewById(R.id.start_button).performClick();
        // Starting asks for confirmation first. After it, the meeting link opens and the server
        // record gains started_on.
        confirm();
        Intent meeting = nextStartedActivity();
        assertEquals("https://zoom.us/j/81234567890?pwd=frac5", meeting.getDataString());
        assertTrue(server.db().getAsJsonArray("online_lectures").get(0).getAsJsonObject().has("started_on"));
    }

    @Test
    public void theReportShowsEachStudentsJoinAndViewAndOffersTheirNumbers() {
        signIn("staff", "staff123");
        StaffOnlineLectureDetailActivity detail = openLecture(2);
        // Lecture 2 has two students, of whom one viewed the lecture and one joined it.
        waitFor(() -> tab(detail, StaffLectureReportTabFragment.class) != null
                && text(tab(detail, StaffLectureReportTabFragment.class), R.id.total_students).equals("2"));
        View report = tab(detail, StaffLectureReportTabFragment.class);
        assertEquals("1", text(report, R.id.lecture_views));
        assertEquals("1", text(report, R.id.lecture_join));
        StickyListHeadersListView list = report.findViewById(R.id.sticky_list);
        // The row at position 1 is built straight from the sticky list's adapter, and the header
        // for position 0 carries the class name.
        View rohan = list.getAdapter().getView(1, null, list.getWrappedList());
        assertEquals("Class 5 A", text(list.getAdapter().getHeaderView(0, null, list), R.id.header));
        // Only the end of the join text is checked, so its leading part may vary.
        assertTrue(text(rohan, R.id.joined_on).endsWith("09:02 AM"));
        assertEquals("36 min", text(rohan, R.id.joined_duration));

        rohan.findViewById(R.id.call_button).performClick();
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Father: 9800000111", numbers.getAdapter().getItem(1));
        // Picking item 1 starts a dial intent for the number that item shows, as a tel URI.
        numbers.performItemClick(null, 1, 1);
        assertEquals("tel:9800000111", nextStartedActivity().getDataString());
    }

    @Test
    public void theReportAsksForAPageMoreNearItsEndUntilAShortPage() {
        // Twenty-three students are added to section 51, so the report has 25 rows: a full first
        // page of 20 and a short second page of 5.
        for (int i = 0; i < 23; i++) {
            JsonObject student = new JsonObject();
            student.addProperty("pk", 100 + i);
            student.addProperty("name", "Student " + (100 + i));
            student.addProperty("father_name", "Parent");
            student.addProperty("section_pk", 51);
            server.db().getAsJsonArray("students").add(student);
        }
        signIn("staff", "staff123");
        StaffOnlineLectureDetailActivity detail = openLecture(2);
        waitFor(() -> tab(detail, StaffLectureReportTabFragment.class) != null
                && ((StickyListHeadersListView) tab(detail, StaffLectureReportTabFragment.class).findViewById(R.id.sticky_list)).getCount() == 20);
        StickyListHeadersListView list = tab(detail, StaffLectureReportTabFragment.class).findViewById(R.id.sticky_list);

        // Selecting row 19, the last of the first page, makes the report ask for the next page.
        list.setSelection(19);
        waitFor(() -> list.getCount() == 25);
        // After the short page, selecting the last row asks for nothing more, so the count stays
        // at 25.
        list.setSelection(24);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getCount());
    }

    @Test
    public void aReminderOfAComingLectureNotifiesItsStudents() {
        signIn("staff", "staff123");
        StaffOnlineLectureDetailActivity detail = openLecture(1);
        waitFor(() -> tab(detail, StaffLectureDetailsTabFragment.class) != null
                && tab(detail, StaffLectureDetailsTabFragment.class).findViewById(R.id.lectureReminderButton).getVisibility() == View.VISIBLE);
        // The notification count is taken before the reminder, so only the new notifications are
        // counted.
        int notifications = server.db().getAsJsonArray("notifications").size();

        tab(detail, StaffLectureDetailsTabFragment.class).findViewById(R.id.lectureReminderButton).performClick();
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("Reminder sent successfully.", text(ShadowDialog.getLatestDialog().findViewById(R.id.content), R.id.content));
        // Both student accounts of section 5 A are reminded.
        assertEquals(notifications + 2, server.db().getAsJsonArray("notifications").size());
        // The first new notification goes to the user with pk 2.
        assertEquals(2, server.db().getAsJsonArray("notifications").get(notifications).getAsJsonObject().get("user_pk").getAsInt());
    }
}
