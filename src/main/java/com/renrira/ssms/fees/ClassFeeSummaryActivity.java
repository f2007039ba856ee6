/*
 * Fetches the class fee summary behind a progress dialog and fills the shared summary layout with
 * it: three totals at the top and one row per class below. The JSON is read key by key, so the
 * response must carry "total", "paid", "pending" and a "classes" array. Each class entry needs
 * class_name, count, paid, pending and total.
 */
package com.renrira.ssms.fees;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.service.FinanceService;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


/**
 * Each class's fees: charged, paid and pending; the totals are the class fee summary widget's.
 */
public class ClassFeeSummaryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_summary);
        setupToolbar(getString(R.string.fee_class_summary), null, true);
        // The request carries the "mobile" platform and the signed-in user's token.
        // FeeSummaryScreen.load hides the progress dialog either way, but it calls show only on
        // success.
        FeeSummaryScreen.load(this, ServiceLoader.createService(FinanceService.class)
                .classFeeSummary("mobile", Util.getUser(this).getToken()), JsonObject.class, this::show);
    }

    private void show(JsonObject summary) {
        // Slots 0 to 2 pick the layout's three label and value pairs from showFigure's id table.
        // Amounts are read as strings and formatted by Util.formatRupee.
        FeeSummaryScreen.showFigure(this, 0, R.string.fee_total, Util.formatRupee(this, summary.get("total").getAsString()));
        FeeSummaryScreen.showFigure(this, 1, R.string.fee_paid, Util.formatRupee(this, summary.get("paid").getAsString()));
        FeeSummaryScreen.showFigure(this, 2, R.string.fee_pending, Util.formatRupee(this, summary.get("pending").getAsString()));
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement element : summary.getAsJsonArray("classes")) {
            JsonObject row = element.getAsJsonObject();
            // The row title is the class name, and the amount is the class total. The detail line
            // puts the student count, paid and pending into the fee_class_detail string.
            rows.add(FeeSummaryScreen.row(row.get("class_name").getAsString(),
                    getString(R.string.fee_class_detail, row.get("count").getAsInt(),
                            Util.formatRupee(this, row.get("paid").getAsString()), Util.formatRupee(this, row.get("pending").getAsString())),
                    Util.formatRupee(this, row.get("total").getAsString())));
        }
        FeeSummaryScreen.showRows(this, rows);
    }
}
