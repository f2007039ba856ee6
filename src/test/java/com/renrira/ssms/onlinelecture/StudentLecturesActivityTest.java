/*
 * Checks a student's lecture list and what it records when a lecture is joined, with the Zoom SDK
 * running inside Robolectric and a fake server (`server.db()`) that the tests both edit and read
 * back. The public `joinTheOngoingLecture` signs in as the student, waits for all five lectures,
 * presses Join on row 0 and confirms. The second test then leaves the meeting, opens the lecture's
 * detail screen and signs in again as staff, so that the staff report counts one join and one
 * view.
 */
package com.renrira.ssms.onlinelecture;

import static com.renrira.ssms.onlinelecture.StaffOnlineLectureDetailActivityTest.confirm;
import static com.renrira.ssms.onlinelecture.StaffOnlineLectureDetailActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.onlinelecture.fragments.StaffLectureReportTabFragment;
import com.renrira.ssms.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class StudentLecturesActivityTest extends AppTest {

    @After
    public void endTheMeetingSdk() {
        // `ZoomSDK.getInstance()` returns one SDK object for the whole process, so each test
        // uninitialises it to keep one test's meeting state out of the next test.
        ZoomSDK.getInstance().uninitialize();
    }

    /** The student's lectures, after joining the ongoing one (the first row) and confirming. */
    public static StudentLecturesActivity joinTheOngoingLecture() {
        signIn("student", "student123");
        StudentLecturesActivity activity = open(StudentLecturesActivity.class, new Intent());
        StickyListHeadersListView list = activity.findViewById(R.id.lecture_list);
        // Row 0 is expected to be the ongoing lecture only once all five rows are in, so the click
        // waits for the full count.
        waitFor(() -> list.getCount() == 5);
        row(list, 0).findViewById(R.id.join_button).performClick();
        confirm();
        return activity;
    }

    private static View row(StickyListHeadersListView list, int position) {
        // Passing a null convertView makes the adapter build and bind a new row for the position,
        // so every call is a fresh snapshot of that row's current data. For this reason, later
        // checks call `row` again inside `waitFor` and do not keep an earlier view.
        return list.getAdapter().getView(position, null, list.getWrappedList());
    }

    @Test
    public void aRowReusedForAWaitingLectureShowsNoTimeOfTheLectureBefore() {
        // Removing `started_on` from the fifth lecture, and changing its duration, makes at least
        // one lecture show as waiting. The search loop below depends on that, because it has no
        // bound of its own.
        JsonObject decimals = server.db().getAsJsonArray("online_lectures").get(4).getAsJsonObject();
        decimals.remove("started_on");
        decimals.addProperty("duration", 1439);
        signIn("student", "student123");
        StickyListHeadersListView list = open(StudentLecturesActivity.class, new Intent()).findViewById(R.id.lecture_list);
        waitFor(() -> list.getCount() == 5);
        int waiting = 0;
        while (!text(row(list, waiting), R.id.status_text_view).equals("Waiting to get live")) {
            waiting++;
        }
        // The row given as convertView was bound for another position (1 when the waiting row is
        // 0, otherwise 0). This mimics a recycled row, whose old time must be cleared rather than
        // carried over.
        View reused = list.getAdapter().getView(waiting, row(list, waiting == 0 ? 1 : 0), list.getWrappedList());
        assertEquals("", text(reused, R.id.time));
    }

    @Test
    public void aJoinAndALeaveAndAViewAreRecordedForTheTeachersReport() {
        StickyListHeadersListView list = joinTheOngoingLecture().findViewById(R.id.lecture_list);
        // The SDK starts, and the meeting it joins then comes in on the main looper.
        waitFor(() -> ZoomSDK.getInstance().getMeetingService() != null);
        // Idling the main looper delivers the join callback that the SDK posted, and that callback
        // is what writes the attendance row.
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject mark = null;
        for (JsonElement row : server.db().getAsJsonArray("lecture_attendance")) {
            // The last attendance row for lecture 5 wins. If there is none, `mark` stays null and
            // the next assertion fails with a NullPointerException.
            mark = row.getAsJsonObject().get("lecture_pk").getAsInt() == 5 ? row.getAsJsonObject() : mark;
        }
        // The effectively final copy lets the `waitFor` lambda below read the record that the
        // server updates in place.
        JsonObject joined = mark;
        assertEquals(1, joined.get("student_pk").getAsInt());

        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
        // Two things are awaited: the server marking the leave on the same record, and the list
        // refreshing row 0 to show its joined-on section.
        waitFor(() -> joined.has("left_on") && row(list, 0).findViewById(R.id.joined_on_layout).getVisibility() == View.VISIBLE);
        row(list, 0).performClick();
        StudentLectureDetailActivity lecture = open(StudentLectureDetailActivity.class, nextStartedActivity());
        waitFor(() -> text(lecture, R.id.title).equals("Decimals"));

        signIn("staff", "staff123");
        StaffOnlineLectureDetailActivity detail = open(StaffOnlineLectureDetailActivity.class,
                StaffOnlineLectureDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "zoom", "live", 5, true, false));
        // A non-empty `total_students` is used as the sign that the report tab has loaded its
        // figures, not just been attached.
        waitFor(() -> tab(detail, StaffLectureReportTabFragment.class) != null
                && ((TextView) tab(detail, StaffLectureReportTabFragment.class).findViewById(R.id.total_students)).length() > 0);
        View report = tab(detail, StaffLectureReportTabFragment.class);
        assertEquals("1", text(report, R.id.lecture_join));
        assertEquals("1", text(report, R.id.lecture_views));
    }
}
