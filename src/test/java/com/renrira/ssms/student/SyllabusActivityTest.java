package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyllabusActivityTest extends AppTest {

    @Test
    public void listsTheStudentsClassSyllabusAndOpensItsAttachment() {
        signIn("student", "student123");
        SyllabusActivity syllabus = open(SyllabusActivity.class, new Intent());
        RecyclerView list = syllabus.findViewById(R.id.syllabus_list_rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("10", ((TextView) first.itemView.findViewById(R.id.syllabus_date)).getText().toString());
        assertEquals("Apr", ((TextView) first.itemView.findViewById(R.id.syllabus_month)).getText().toString());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.syllabus_attachment).getVisibility());

        first.itemView.performClick();
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://greenvalley.example/syllabus/class5-term1.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void aClassWithoutSyllabusSaysSo() {
        server.db().getAsJsonArray("syllabus").asList().removeIf(row -> row.getAsJsonObject().get("standard_pk").getAsInt() == 5);
        signIn("student", "student123");
        SyllabusActivity syllabus = open(SyllabusActivity.class, new Intent());
        FrameLayout content = syllabus.findViewById(android.R.id.content);
        waitFor(() -> content.getChildCount() == 2);
        assertEquals("No Syllabus Available", ((TextView) content.getChildAt(1)).getText().toString());
    }
}
