/*
 * Lists the students who owe fees. start opens the screen. onCreate requests the dues with the
 * user's token behind a progress dialog. show then fills the three shared figures (total, active
 * and struck-off amounts) and adds one row per entry of the "students" array. Everything is drawn
 * through FeeSummaryScreen, which needs the activity_fee_summary layout's ids.
 */
package com.renrira.ssms.fees;

import android.content.Context;
import android.content.Intent;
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
 * The students who owe fees and what each owes; those struck off are marked. The figures are the
 * fee due widget's.
 */
public class FeeDueActivity extends BaseActivity {
    /**
     * Opens the screen with no extras, since all it shows comes from the dues request.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeeDueActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared layout is needed because FeeSummaryScreen looks up the figure ids and
        // summary_list in it.
        setContentView(R.layout.activity_fee_summary);
        setupToolbar(getString(R.string.fee_dues), null, true);
        FeeSummaryScreen.load(this, ServiceLoader.createService(FinanceService.class)
                .feeDues("mobile", Util.getUser(this).getToken()), JsonObject.class, this::show);
    }

    private void show(JsonObject dues) {
        FeeSummaryScreen.showFigure(this, 0, R.string.fee_total_due, Util.formatRupee(this, dues.get("total_amount").getAsString()));
        FeeSummaryScreen.showFigure(this, 1, R.string.fee_active_due, Util.formatRupee(this, dues.get("active_amount").getAsString()));
        FeeSummaryScreen.showFigure(this, 2, R.string.fee_struck_off_due, Util.formatRupee(this, dues.get("struck_off_amount").getAsString()));
        List<Map<String, String>> rows = new ArrayList<>();
        for (JsonElement element : dues.getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            // For example, class "5A" and admission number "1021" give the detail "5A, 1021". A
            // struck-off student gets ", " and the fee_struck_off text added after that.
            String detail = student.get("class_name").getAsString() + ", " + student.get("admission_no").getAsString();
            if (student.get("struck_off").getAsBoolean()) {
                detail += ", " + getString(R.string.fee_struck_off);
            }
            // The title is the student's name, and the amount is what that student owes, formatted
            // as rupees.
            rows.add(FeeSummaryScreen.row(student.get("name").getAsString(), detail,
                    Util.formatRupee(this, student.get("amount").getAsString())));
        }
        FeeSummaryScreen.showRows(this, rows);
    }
}
