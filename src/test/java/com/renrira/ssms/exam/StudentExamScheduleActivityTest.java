package com.renrira.ssms.exam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentExamScheduleActivityTest extends AppTest {

    @Test
    public void listsTheExamsOfTheStudentsClass() {
        signIn("student", "student123");
        StudentExamScheduleActivity activity = open(StudentExamScheduleActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.examScheduleList);

        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView first = list.getChildAt(0).findViewById(R.id.examName);
        assertEquals("Half Yearly", first.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
