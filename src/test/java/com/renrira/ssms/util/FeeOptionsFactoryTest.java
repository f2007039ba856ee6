/*
 * Robolectric tests of FeeOptionsFactory against the test server's data. A student gets two rows
 * from the fee settings, with the second row's column count shared from a wider row. Staff get a
 * three-row default grid, and a segment type outside it gives null.
 */
package com.renrira.ssms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renrira.ssms.model.FeeSegmentRow;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeeOptionsFactoryTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSettingsSegmentsThatThisVersionKnowsShareTheWidestRowsColumnCount() {
        signIn("student", "student123");
        FeeSegmentRow[] rows = FeeOptionsFactory.getFeeOptions(context);

        assertEquals(2, rows.length);
        assertEquals(1, rows[1].getCols().length);
        assertEquals("next_installment", rows[1].getCols()[0].getType());
        // A col_count of 2 on a row holding one column shows that the count comes from a wider
        // row, not from this row's own columns.
        assertEquals(2, rows[1].getCol_count());
        assertTrue(FeeOptionsFactory.getFeeSegment(context, "paid_fee").isDownload_receipt());
    }

    @Test
    public void withoutFeeSettingsTheDefaultGridIsUsed() {
        signIn("staff", "staff123");
        FeeSegmentRow[] rows = FeeOptionsFactory.getFeeOptions(context);

        assertEquals(3, rows.length);
        assertEquals("opening_balance_fee", rows[1].getCols()[0].getType());
        assertNull(FeeOptionsFactory.getFeeSegment(context, "fine_fee"));
    }
}
