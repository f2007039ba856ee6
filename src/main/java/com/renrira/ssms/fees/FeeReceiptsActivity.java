package com.renrira.ssms.fees;

import android.os.Bundle;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.fees.adapters.LedgerFeeTransactionAdapter;
import com.renrira.ssms.model.LedgerFeeTransaction;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.Arrays;

import retrofit2.Response;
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
        listView.setEmptyView(findViewById(R.id.empty_view));
        showProgress("Loading data..");
        ServiceLoader.createService(AppService.class).studentLedger("mobile", user.getToken(),
                getIntent().getLongExtra("student_pk", user.getPk()))
                .enqueue(new CallbackHandlerImpl<>(this, true, true, LedgerFeeTransaction[].class) {
                    @Override
                    protected void success(LedgerFeeTransaction[] rows) {
                        hideProgress();
                        listView.setAdapter(new LedgerFeeTransactionAdapter(FeeReceiptsActivity.this, Arrays.asList(rows)));
                    }

                    @Override
                    protected void failure(Response<ZResponse> response) {
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }
}
