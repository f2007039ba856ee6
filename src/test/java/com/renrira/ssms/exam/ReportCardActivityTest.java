/*
 * Checks that a signed-in student sees one report card and that tapping its download button opens
 * the saved file in the PDF viewer with the card's title. The saved bytes are compared with the
 * file string in the test server's report_cards record, so the download must reproduce that record
 * exactly.
 */
package com.renrira.ssms.exam;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.common.PdfViewerActivity;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReportCardActivityTest extends AppTest {

    @Test
    public void downloadsTheStudentsReportCardAndOpensItInTheViewer() throws Exception {
        signIn("student", "student123");
        ReportCardActivity activity = open(ReportCardActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.report_card_lv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.download_report_card).performClick();

        Intent viewer = nextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("Half Yearly Report Card", viewer.getStringExtra("title"));
        File file = new File(((Uri) viewer.getParcelableExtra("uri")).getPath());
        String seeded = server.db().getAsJsonArray("report_cards").get(0).getAsJsonObject().get("file").getAsString();
        // ISO-8859-1 maps each byte to exactly one char, which makes this string comparison a
        // byte-for-byte one.
        assertEquals(seeded, new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
    }
}
