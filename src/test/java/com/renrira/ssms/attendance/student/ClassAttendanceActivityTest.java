/*
 * Opens the class attendance screen as staff, with menu parameters that allow editing and SMS, and
 * checks the summary of each section row. The action label depends on whether attendance was
 * taken: Change Attendance or Take Attendance. Tapping a row's action starts the section screen
 * with its pk, today's date and the SMS flag from the menu.
 */
package com.renrira.ssms.attendance.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ClassAttendanceActivityTest extends AppTest {

    @Test
    public void showsEachSectionsSummaryAndOpensASectionWithTheMenusOptions() {
        signIn("staff", "staff123");
        ClassAttendanceActivity activity = open(ClassAttendanceActivity.class,
                new Intent().putExtra("menu_parameters", "{\"editable\": true, \"send_sms\": true}"));
        RecyclerView list = activity.findViewById(R.id.class_attendance_list);
        // A view holder only exists once the adapter has data and the list has laid out, so both
        // conditions are polled before any row is read.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, list.getAdapter().getItemCount());

        View classFiveA = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Class 5 A", text(classFiveA, R.id.class_name));
        assertEquals("1", text(classFiveA, R.id.absent_count));
        assertEquals("50%", text(classFiveA, R.id.availability_per));
        assertEquals("Incharge: Anita Sharma", text(classFiveA, R.id.teacher_name));
        assertEquals("Change Attendance", text(classFiveA, R.id.attendance_action));
        // Rows past the first may not be bound yet, so the list is scrolled and the test waits for
        // that holder before reading it.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View classFiveB = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("attendance not taken", text(classFiveB, R.id.attendance_status));
        assertEquals("Take Attendance", text(classFiveB, R.id.attendance_action));

        classFiveA.findViewById(R.id.attendance_action).performClick();
        Intent section = nextStartedActivity();
        assertEquals(SectionAttendanceActivity.class.getName(), section.getComponent().getClassName());
        // The default of 0 in the lookup means a missing extra fails the check rather than passing
        // by chance.
        assertEquals(51, section.getIntExtra("section_pk", 0));
        // LocalDate.toString gives the ISO form yyyy-MM-dd, so the screen must pass today's date
        // in that form.
        assertEquals(LocalDate.now().toString(), section.getStringExtra("date"));
        assertTrue(section.getBooleanExtra("send_sms", false));
    }
}
