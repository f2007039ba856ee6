package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.InMemoryCacheHelper;
import com.renrira.ssms.dashboard.StudentGridDashboardActivity;
import com.renrira.ssms.helper.MenuClickHelper;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadFeeChallanActivityTest extends AppTest {

    @Test
    public void theChallanOfTheChosenFeeIsDownloadedAndOpened() throws Exception {
        Activity dashboard = open(StudentGridDashboardActivity.class, signIn("student", "student123"));
        new MenuClickHelper(dashboard).handleMenuClick(InMemoryCacheHelper.get().getMenu(dashboard, "fee_challan"));
        DownloadFeeChallanActivity activity = open(DownloadFeeChallanActivity.class, nextStartedActivity());
        AlertDialog heads = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = heads.getListView();
        int schoolFee = "School Fee".equals(choices.getAdapter().getItem(0)) ? 0 : 1;
        choices.performItemClick(null, schoolFee, schoolFee);
        heads.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.findViewById(R.id.pay_now).isEnabled());
        assertEquals("\u20B94,500", ((TextView) activity.findViewById(R.id.payable_amount)).getText().toString());

        activity.findViewById(R.id.pay_now).performClick();

        Intent view = nextStartedActivity();
        assertEquals(com.renrira.ssms.common.PdfViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("application/pdf", view.getStringExtra("file_type"));
        File file = new File(((android.net.Uri) view.getParcelableExtra("uri")).getPath());
        String pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        assertTrue(pdf.contains("(Dues of 2025-26: Rs. 3000) Tj"));
        assertTrue(pdf.contains("(Total: Rs. 4500) Tj"));
    }
}
