/*
 * Checks the finance registers and books against figures from the test server after a staff
 * sign-in. The receipt register groups its vouchers under sticky headers that hold each group's
 * label and total, and a button switches the grouping from date to account. The payment register,
 * the cash book and the income book show their totals and balances as rupee-formatted text.
 */
package com.renrira.ssms.accounts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class FinanceRegistersAndBooksTest extends AppTest {
    /**
     * A range that starts and ends today, with session_pk 1 passed as JSON in the options extra,
     * for the screens that read a date range.
     */
    private final Intent today = new Intent().putExtra("from_date", LocalDate.now().toString())
            .putExtra("to_date", LocalDate.now().toString()).putExtra("options", "{\"session_pk\":1}");

    private static String headerText(StickyListHeadersListView list, int id) {
        // The header view of the first row is built with the wrapped inner list as its parent, and
        // its text is read from the child with the given id.
        return ((TextView) list.getAdapter().getHeaderView(0, null, list.getWrappedList()).findViewById(id)).getText().toString();
    }

    @Test
    public void theRegistersGroupTheVouchersByDateOrAccountWithEachGroupsTotal() {
        signIn("staff", "staff123");
        Activity receipts = open(ReceiptRegisterActivity.class, today);
        StickyListHeadersListView list = receipts.findViewById(R.id.register_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        assertEquals(LocalDate.now().toString(), headerText(list, R.id.group));
        assertEquals("\u20B95,000", headerText(list, R.id.aggregate));

        // Switching to account grouping rebuilds the headers, so the test polls until the header
        // label changes before it reads the group name.
        receipts.findViewById(R.id.group_by_account).performClick();
        waitFor(() -> "Account".equals(headerText(list, R.id.group_label)));
        assertEquals("Admission Forms", headerText(list, R.id.group));

        // The payment register is opened without a date range and still shows its total of 9,200.
        Activity payments = open(PaymentRegisterActivity.class, new Intent());
        waitFor(() -> ((StickyListHeadersListView) payments.findViewById(R.id.register_list)).getAdapter() != null);
        assertEquals("\u20B99,200", text(payments, R.id.register_total));
    }

    @Test
    public void theBooksCarryTheirBalancesToTheLiquidityAndIncomeFigures() {
        signIn("staff", "staff123");
        Activity cash = open(CashBookActivity.class, new Intent());
        waitFor(() -> ((ListView) cash.findViewById(R.id.book_list)).getAdapter() != null);
        assertEquals(2, ((ListView) cash.findViewById(R.id.book_list)).getCount());
        assertEquals("\u20B95,000", text(cash, R.id.debit_total));
        assertEquals("\u20B93,800", text(cash, R.id.closing_balance));

        Activity income = open(IncomeBookActivity.class, today);
        waitFor(() -> ((ListView) income.findViewById(R.id.book_list)).getAdapter() != null);
        assertEquals("\u20B97,000", text(income, R.id.opening_balance));
        assertEquals("\u20B93,000", text(income, R.id.credit_total));
        // The income book's closing balance is opening plus credits: 7,000 plus 3,000 gives
        // 10,000.
        assertEquals("\u20B910,000", text(income, R.id.closing_balance));
    }
}
