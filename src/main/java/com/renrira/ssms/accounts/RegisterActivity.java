/*
 * Shows one type of voucher register, the type coming from the subclass's getType, fetched through
 * FinanceService.register and grouped by Date or by Account. onCreate reads the optional from_date
 * and to_date extras, sets the toolbar and wires the two grouping buttons, each of which calls
 * load with the same dates. load records the grouping in the groupBy field before the request, and
 * the success callback reads it back to build the PaymentsListAdapter, then fills in the
 * register's total.
 */
package com.renrira.ssms.accounts;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.model.PaymentDetail;
import com.renrira.ssms.accounts.service.FinanceService;
import com.renrira.ssms.adapters.PaymentsListAdapter;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import java.util.Arrays;

import retrofit2.Response;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A register of vouchers of one type between from_date and to_date (all dates unless given),
 * grouped by date or by account with each group's total.
 */
public abstract class RegisterActivity extends BaseActivity {
    private StickyListHeadersListView listView;
    /**
     * The first load groups by Date; each later load replaces this with the grouping of the button
     * that was tapped.
     */
    private String groupBy = "Date";

    /** The vouchers' type: "Payment" or "Receipt". */
    protected abstract String getType();

    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_register);
        String fromDate = getIntent().getStringExtra("from_date");
        String toDate = getIntent().getStringExtra("to_date");
        // Only fromDate decides the subtitle: without it the toolbar reads all dates, otherwise
        // both dates fill the range string.
        setupToolbar(getString(getTitleRes()), fromDate == null ? getString(R.string.fee_all_dates)
                : getString(R.string.fee_date_range, fromDate, toDate), true);
        listView = findViewById(R.id.register_list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        findViewById(R.id.group_by_date).setOnClickListener(v -> load("Date", fromDate, toDate));
        findViewById(R.id.group_by_account).setOnClickListener(v -> load("Account", fromDate, toDate));
        load(groupBy, fromDate, toDate);
    }

    private void load(String groupBy, String fromDate, String toDate) {
        this.groupBy = groupBy;
        showProgress("Loading data..");
        // The request goes out as the "mobile" platform with the stored user's token; dates pass
        // through as given, and Retrofit leaves null ones out of the query.
        ServiceLoader.createService(FinanceService.class).register("mobile", Util.getUser(this).getToken(), getType(),
                fromDate, toDate, groupBy).enqueue(new CallbackHandlerImpl<>(this, true, true, JsonObject.class) {
            @Override
            protected void success(JsonObject register) {
                hideProgress();
                // The answer is read as an object with "payments", "aggregates" and "total"; the
                // group totals go to the adapter together with the grouping that produced them.
                PaymentDetail[] vouchers = new Gson().fromJson(register.get("payments"), PaymentDetail[].class);
                PaymentsListAdapter adapter = new PaymentsListAdapter(RegisterActivity.this, Arrays.asList(vouchers), RegisterActivity.this.groupBy);
                adapter.setAggregates(register.getAsJsonObject("aggregates"));
                listView.setAdapter(adapter);
                ((TextView) findViewById(R.id.register_total)).setText(Util.formatRupee(RegisterActivity.this, register.get("total").getAsString()));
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
