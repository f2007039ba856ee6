/*
 * Loads a student's ledger entries through FeeSummaryScreen.load and puts them on a sticky-header
 * list through LedgerFeeTransactionAdapter. The student comes from the "student_pk" extra and
 * falls back to the signed-in user's own pk, so opening the screen without extras shows the user's
 * own ledger.
 */
package com.renrira.ssms.fees;

import android.os.Bundle;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.fees.adapters.LedgerFeeTransactionAdapter;
import com.renrira.ssms.model.LedgerFeeTransaction;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.Arrays;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A student's fee ledger by session: the fees charged, the receipts and the running balance, with
 * the totals in its last row.
 */
public class FeeReceiptsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_ledger);
        setupToolbar(getString(R.string.fee_ledger), null, true);
        User user = Util.getUser(this);
        StickyListHeadersListView listView = findViewById(R.id.ledger_list);
        // The empty view stands in for the list when there are no ledger rows to show.
        listView.setEmptyView(findViewById(R.id.empty_view));
        // The parsed array is wrapped by Arrays.asList for the adapter. The adapter is set only on
        // success, so a failed load leaves the list empty.
        FeeSummaryScreen.load(this, ServiceLoader.createService(AppService.class).studentLedger("mobile", user.getToken(),
                getIntent().getLongExtra("student_pk", user.getPk())), LedgerFeeTransaction[].class,
                rows -> listView.setAdapter(new LedgerFeeTransactionAdapter(this, Arrays.asList(rows))));
    }
}
