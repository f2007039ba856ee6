/*
 * Checks the syllabus list and how it opens a PDF in the app's viewer, plus the message shown when
 * the class has no syllabus. `PdfRenderer` is shadowed because its native part is absent under
 * Robolectric. The shadow keeps the text of the file it is handed in the static field `read`,
 * which the test compares with the syllabus row's `file` value. It reports zero pages, and the
 * viewer must still stay open.
 */
package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.common.PdfViewerActivity;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SyllabusActivityTest extends AppTest {

    /** PdfRenderer, whose native part Robolectric lacks: it keeps the text of the file it is given and finds no pages. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        /**
         * A static field, so the test can read it after the viewer builds its own renderer. Each
         * new renderer overwrites it.
         */
        static String read;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor file) throws IOException {
            try (FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
                // ISO-8859-1 keeps one char per byte, so the stored text matches the file byte for
                // byte.
                read = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
            }
        }

        @Implementation
        protected int getPageCount() {
            // Zero pages lets the viewer open without anything to render, and the test still
            // checks that it does not finish.
            return 0;
        }

        @Implementation
        protected void close() {
        }
    }

    @Test
    @Config(shadows = ShadowPdfRenderer.class)
    public void listsTheStudentsClassSyllabusAndShowsItsPdfInTheAppsViewer() {
        signIn("student", "student123");
        SyllabusActivity syllabus = open(SyllabusActivity.class, tapMenu("syllabus"));
        RecyclerView list = syllabus.findViewById(R.id.syllabus_list_rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Creating and binding a holder by hand gives a bound row without waiting for the
        // RecyclerView's own layout; view type 0 is the only type used here.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        // The row's date is split into day ("10") and month ("Apr") text fields.
        assertEquals("10", ((TextView) first.itemView.findViewById(R.id.syllabus_date)).getText().toString());
        assertEquals("Apr", ((TextView) first.itemView.findViewById(R.id.syllabus_month)).getText().toString());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.syllabus_attachment).getVisibility());

        first.itemView.performClick();
        PdfViewerActivity viewer = open(PdfViewerActivity.class, nextStartedActivity());
        // The viewer shows a dialog while it fetches the file; its dismissal marks the point where
        // the renderer has been built.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(server.db().getAsJsonArray("syllabus").get(0).getAsJsonObject().get("file").getAsString(), ShadowPdfRenderer.read);
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void aClassWithoutSyllabusSaysSo() {
        // Removing every syllabus row with `standard_pk` 5 leaves nothing for this student's list.
        server.db().getAsJsonArray("syllabus").asList().removeIf(row -> row.getAsJsonObject().get("standard_pk").getAsInt() == 5);
        signIn("student", "student123");
        SyllabusActivity syllabus = open(SyllabusActivity.class, new Intent());
        FrameLayout content = syllabus.findViewById(android.R.id.content);
        // With no rows, a second child carrying the empty-state text is added to the content frame
        // next to the screen's layout.
        waitFor(() -> content.getChildCount() == 2);
        assertEquals("No Syllabus Available", ((TextView) content.getChildAt(1)).getText().toString());
    }
}
