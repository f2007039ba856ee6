/*
 * Fetches the fee receipts for a date range and lists them on a sticky-header list through
 * SchoolFeeReceiptAdapter. Dates are yyyy-MM-dd strings. Each end of the range that is not given
 * as an extra falls back to today, so with no extras the screen shows today's receipts. Both ends
 * also appear in the toolbar subtitle.
 */
package com.renrira.ssms.fees;

import android.os.Bundle;

import com.renrira.ssms.R;
import com.renrira.ssms.accounts.service.FinanceService;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.fees.adapters.SchoolFeeReceiptAdapter;
import com.renrira.ssms.fees.model.SchoolFeeReceipt;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import java.util.Arrays;
import java.util.Date;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The fee receipts between from_date and to_date (today unless given), under one header per
 * payment mode with that mode's total.
 */
public class SchoolFeeReceiptActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fee_receipts);
        // Today is formatted once, so both defaults use the same string.
        String today = Util.formatDate(new Date(), "yyyy-MM-dd");
        // The choice rests on hasExtra, not on a null check, so a from_date extra that is present
        // but null is sent as null rather than replaced by today.
        String fromDate = getIntent().hasExtra("from_date") ? getIntent().getStringExtra("from_date") : today;
        String toDate = getIntent().hasExtra("to_date") ? getIntent().getStringExtra("to_date") : today;
        // The subtitle puts fromDate and toDate into the fee_date_range string, so it always shows
        // the range actually requested.
        setupToolbar(getString(R.string.fee_receipts), getString(R.string.fee_date_range, fromDate, toDate), true);
        StickyListHeadersListView listView = findViewById(R.id.receipt_list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        FeeSummaryScreen.load(this, ServiceLoader.createService(FinanceService.class).feeReceipts("mobile",
                Util.getUser(this).getToken(), fromDate, toDate), SchoolFeeReceipt[].class,
                receipts -> listView.setAdapter(new SchoolFeeReceiptAdapter(this, Arrays.asList(receipts))));
    }
}
