/*
 * Checks the fee challan download as the student: a fee is chosen in the dialog, Download produces
 * a PDF, and `PdfViewerActivity` opens it. `openSchoolFeeChallan` must come first, because the
 * button only becomes enabled once a fee is chosen. `download` then reads the file behind the
 * viewer intent's `uri` extra and returns its raw text. Each test looks for PDF text operators in
 * that text.
 */
package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DownloadFeeChallanActivityTest extends AppTest {

    /** Opens the fee_challan menu as the student, chooses the school fee and waits for Download to be enabled. */
    private DownloadFeeChallanActivity openSchoolFeeChallan() {
        signIn("student", "student123");
        DownloadFeeChallanActivity activity = open(DownloadFeeChallanActivity.class, tapMenu("fee_challan"));
        AlertDialog heads = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = heads.getListView();
        // The dialog's fee heads may come in either order, so "School Fee" is looked for at
        // position 0; otherwise position 1 is used, which assumes there are only two heads.
        int schoolFee = "School Fee".equals(choices.getAdapter().getItem(0)) ? 0 : 1;
        choices.performItemClick(null, schoolFee, schoolFee);
        heads.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.findViewById(R.id.pay_now).isEnabled());
        return activity;
    }

    /** Presses Download and answers the downloaded PDF's text, once the viewer opens it. */
    private static String download(DownloadFeeChallanActivity activity) throws Exception {
        activity.findViewById(R.id.pay_now).performClick();

        Intent view = nextStartedActivity();
        assertEquals(com.renrira.ssms.common.PdfViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("application/pdf", view.getStringExtra("file_type"));
        File file = new File(((android.net.Uri) view.getParcelableExtra("uri")).getPath());
        // Decoding as ISO-8859-1 maps each byte to exactly one char, so binary parts of the PDF
        // can't break the decode, and literal text in the content stream can be matched as plain
        // strings.
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        return pdf;
    }

    @Test
    public void theChallanOfTheChosenFeeIsDownloadedAndOpened() throws Exception {
        DownloadFeeChallanActivity activity = openSchoolFeeChallan();
        assertEquals("\u20B94,500", ((TextView) activity.findViewById(R.id.payable_amount)).getText().toString());

        String pdf = download(activity);
        // Each "(…) Tj" is a PDF text-showing operator, so these checks pass only if the lines are
        // written as uncompressed literal strings.
        assertTrue(pdf.contains("(Dues of 2025-26: Rs. 3000) Tj"));
        assertTrue(pdf.contains("(Total: Rs. 4500) Tj"));
    }

    @Test
    public void aChallanOfPreviousDuesAloneIsDownloadedPayableToday() throws Exception {
        // Replacing `fee_installments` with an empty array leaves only the previous dues, so the
        // payable amount drops from 4,500 to the 3,000 dues figure.
        server.db().add("fee_installments", new JsonArray());
        DownloadFeeChallanActivity activity = openSchoolFeeChallan();
        assertEquals("\u20B93,000", ((TextView) activity.findViewById(R.id.payable_amount)).getText().toString());

        String pdf = download(activity);
        assertTrue(pdf.contains("(Total: Rs. 3000) Tj"));
        // With no installment to take a due date from, the challan's pay-by date is today's date.
        assertTrue(pdf.contains("(Pay by: " + LocalDate.now() + ") Tj"));
    }
}
