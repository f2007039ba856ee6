/*
 * Checks two staff fee reports against the test server's seeded fees. The first report is the
 * receipt list, grouped by payment mode with each group's total. The second pairs the fee-due and
 * class-summary screens, whose headline figures and rows are checked together. Each check waits
 * for the list adapter to appear, then reads views built straight from the adapter with a null
 * convertView.
 */
package com.renrira.ssms.fees;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class StaffFeeScreensTest extends AppTest {

    @Test
    public void todaysReceiptsAreGroupedByPaymentModeWithEachModesTotal() {
        signIn("staff", "staff123");
        StickyListHeadersListView list = open(SchoolFeeReceiptActivity.class, new Intent().putExtra("options", "{\"session_pk\":1}"))
                .findViewById(R.id.receipt_list);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter receipts = list.getAdapter();
        assertEquals(3, receipts.getCount());
        // Three receipts fall into three modes in the order Bank, Cash, Cheque, with totals of
        // 2,500, 1,500 and 1,000, which sum to 5,000.
        String[][] groups = {{"Bank", "\u20B92,500"}, {"Cash", "\u20B91,500"}, {"Cheque", "\u20B91,000"}};
        for (int i = 0; i < groups.length; i++) {
            assertEquals(groups[i][0], text(receipts.getHeaderView(i, null, list.getWrappedList()), R.id.session));
            assertEquals(groups[i][1], text(receipts.getHeaderView(i, null, list.getWrappedList()), R.id.session_total));
        }
        // The check reads only the second row's balance.
        assertEquals("\u20B94,500", text(receipts.getView(1, null, list.getWrappedList()), R.id.balance));
    }

    @Test
    public void theFeeDuesAndTheClassSummaryAddUpToTheWidgetsFigures() {
        signIn("staff", "staff123");
        Activity dues = open(FeeDueActivity.class, new Intent());
        waitFor(() -> ((ListView) dues.findViewById(R.id.summary_list)).getAdapter() != null);
        assertEquals("\u20B912,500", text(dues, R.id.figure_1));
        assertEquals("\u20B92,000", text(dues, R.id.figure_3));
        assertEquals(3, ((ListView) dues.findViewById(R.id.summary_list)).getCount());

        // The class summary is opened in the same staff session right after the dues screen.
        Activity summary = open(ClassFeeSummaryActivity.class, new Intent());
        ListView classes = summary.findViewById(R.id.summary_list);
        waitFor(() -> classes.getAdapter() != null);
        assertEquals("\u20B920,000", text(summary, R.id.figure_1));
        assertEquals("\u20B910,500", text(summary, R.id.figure_3));
        // In the first class row, 8,500 paid plus 4,500 pending makes 13,000 for that class.
        assertEquals("2 students, paid \u20B98,500, pending \u20B94,500",
                text(classes.getAdapter().getView(0, null, classes), R.id.detail));
    }
}
