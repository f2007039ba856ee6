/*
 * Checks that the attendance student list loads in pages and opens a student's attendance record.
 * It then checks what happens when the list returns from that record: the roster reloads with
 * fresh data and the first page is not added twice. ActivityController drives the lifecycle by
 * hand so that the restart and the result arrive in the same order as on a device.
 */
package com.renrira.ssms.attendance.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.model.Student;
import com.renrira.ssms.student.StudentAttendanceActivity;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class StudentListForAttendanceActivityTest extends AppTest {

    @Test
    public void pagesTheSectionsStudentsAndOpensAStudentsRecord() {
        // Adds ten copies of the first student, with pks 110–119 and names "Student 10" to
        // "Student 19", so the roster runs past one page.
        for (int i = 10; i < 20; i++) {
            JsonObject student = server.db().getAsJsonArray("students").get(0).getAsJsonObject().deepCopy();
            student.addProperty("pk", 100 + i);
            student.addProperty("name", "Student " + i);
            server.db().getAsJsonArray("students").add(student);
        }
        signIn("staff", "staff123");
        ActivityController<StudentListForAttendanceActivity> controller = Robolectric.buildActivity(StudentListForAttendanceActivity.class, new Intent()).setup();
        StudentListForAttendanceActivity activity = controller.get();
        // The adapter is read from the wrapped inner ListView, whose count includes only loaded
        // students.
        ListView list = ((StickyListHeadersListView) activity.findViewById(R.id.student_list)).getWrappedList();
        ListAdapter students = list.getAdapter();
        waitFor(() -> students.getCount() == 10);

        // Selecting the last row of the first page of 10 makes the list fetch the next page, which
        // brings the count to 12.
        list.setSelection(9);
        waitFor(() -> students.getCount() == 12);
        assertEquals("Student 19", ((Student) students.getItem(11)).getName());

        list.performItemClick(students.getView(1, null, list), 1, 1);
        Intent record = nextStartedActivity();
        // Pausing and stopping the list stands in for it being covered by the record screen.
        controller.pause().stop();
        assertEquals(StudentAttendanceActivity.class.getName(), record.getComponent().getClassName());
        StudentAttendanceActivity attendance = open(StudentAttendanceActivity.class, record);
        // The record lists two days, one present and one absent, which the counters must match.
        waitFor(() -> ((ListView) attendance.findViewById(R.id.day_list)).getAdapter().getCount() == 2);
        assertEquals("1", ((TextView) attendance.findViewById(R.id.present_count)).getText().toString());
        assertEquals("1", ((TextView) attendance.findViewById(R.id.absent_count)).getText().toString());

        // Renaming the student on the server shows whether the list really reloaded on return,
        // rather than showing cached rows.
        server.db().getAsJsonArray("students").get(0).getAsJsonObject().addProperty("name", "Rohan V");
        // Coming back restarts the list and then delivers the result; the first page is listed once.
        controller.restart();
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, null);
        controller.resume();
        waitFor(() -> students.getCount() == 10 && "Rohan V".equals(((Student) students.getItem(1)).getName()));
        // Waits a full second after the reload has settled, so that a late second load would have
        // time to add rows before the count is checked.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(10, students.getCount());
    }
}
