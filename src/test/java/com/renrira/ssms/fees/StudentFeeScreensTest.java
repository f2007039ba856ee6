/*
 * Checks the student's fee structure and fee ledger screens against the seeded data. The structure
 * test reads group and child views straight from the ExpandableListAdapter. It does this once for
 * the full structure and once with fee_type set to next_installment, which is expected to leave
 * three of the four groups. The ledger test walks a StickyListHeadersAdapter whose six rows end in
 * a footer row that carries the totals.
 */
package com.renrira.ssms.fees;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class StudentFeeScreensTest extends AppTest {

    @Test
    public void theFeeStructureShowsEachInstallmentWithItsHeadsOrOnlyThoseLeftToPay() {
        signIn("student", "student123");
        ExpandableListView list = open(FeeStructureActivity.class, new Intent()).findViewById(R.id.fee_structure_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter structure = list.getExpandableListAdapter();
        assertEquals(4, structure.getGroupCount());
        // A null convertView makes the adapter inflate a fresh row, and the list itself is passed
        // as the parent.
        View group = structure.getGroupView(0, false, null, list);
        assertEquals("April - June", text(group, R.id.fee_title));
        assertEquals("\u20B93,000", text(group, R.id.fee_amount));
        // Child 1 of the first installment is a head that has remarks, so its remarks text is
        // filled in and its remarks row is shown.
        View computerFee = structure.getChildView(0, 1, true, null, list);
        assertEquals("Lab and internet", text(computerFee, R.id.remarks));
        assertEquals(View.VISIBLE, computerFee.findViewById(R.id.remarksView).getVisibility());

        ExpandableListView left = open(FeeStructureActivity.class, new Intent().putExtra("fee_type", "next_installment"))
                .findViewById(R.id.fee_structure_list);
        waitFor(() -> left.getExpandableListAdapter() != null);
        assertEquals(3, left.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void theLedgerRunsTheBalanceThroughTheSessionsToItsTotals() {
        signIn("student", "student123");
        StickyListHeadersListView list = open(FeeReceiptsActivity.class, new Intent()).findViewById(R.id.ledger_list);
        waitFor(() -> list.getAdapter() != null);
        StickyListHeadersAdapter ledger = list.getAdapter();
        assertEquals(6, ledger.getCount());
        // The header at position 1 belongs to the second session and shows an opening balance of
        // 3,000 coming into it.
        View session = ledger.getHeaderView(1, null, list.getWrappedList());
        assertEquals("2026-27", text(session, R.id.session));
        assertEquals("\u20B93,000", text(session, R.id.opening_balance_value));
        View receipt = ledger.getView(4, null, list.getWrappedList());
        assertEquals("R-1", text(receipt, R.id.receipt_no));
        assertEquals("\u20B94,500", text(receipt, R.id.balance));
        // Position 5 is the last row; its footer part shows a 9,000 debit total and a 4,500
        // closing balance, which equals the running balance after receipt R-1 at position 4.
        View footer = ledger.getView(5, null, list.getWrappedList());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer).getVisibility());
        assertEquals("\u20B99,000", text(footer, R.id.debit_total));
        assertEquals("\u20B94,500", text(footer, R.id.closing_balance));
    }
}
