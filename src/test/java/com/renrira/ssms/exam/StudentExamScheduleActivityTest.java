/*
 * Checks the student exam schedule screen: it lists the exams of the signed-in student's class,
 * and pull-to-refresh reloads them from the test server. Both tests first wait for the adapter to
 * hold the two seeded exams. The second test then empties the server's exam_schedules and fires
 * the refresh listener by hand. After that it expects the empty view to show and the spinner to be
 * off.
 */
package com.renrira.ssms.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StudentExamScheduleActivityTest extends AppTest {

    @Test
    public void listsTheExamsOfTheStudentsClass() {
        signIn("student", "student123");
        StudentExamScheduleActivity activity = open(StudentExamScheduleActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.examScheduleList);

        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Without measure and layout the RecyclerView has no children, and getChildAt(0) would be
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView first = list.getChildAt(0).findViewById(R.id.examName);
        assertEquals("Half Yearly", first.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aPullToRefreshShowsTheEmptyViewWhenNoExamIsLeft() throws Exception {
        signIn("student", "student123");
        StudentExamScheduleActivity activity = open(StudentExamScheduleActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.examScheduleList);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // JsonObject.add replaces an existing member, so this empty array takes the place of the
        // seeded exams for the next load.
        server.db().add("exam_schedules", new JsonArray());
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // The spinner is turned on first so that the later assertFalse shows the screen itself
        // switched it off after reloading.
        refresh.setRefreshing(true);
        // what the layout calls when the list is pulled down
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertFalse(refresh.isRefreshing());
    }
}
