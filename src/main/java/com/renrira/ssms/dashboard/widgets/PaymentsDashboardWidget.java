/*
 * Shows today's and all-time payment totals from this widget's payload entry as rupee amounts.
 * Tapping today's total opens PaymentRegisterActivity for the current date. Tapping the all-time
 * total opens it with no range. Both taps pass the widget options when configured.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.PaymentRegisterActivity;
import com.renrira.ssms.util.Util;

import java.util.Date;

public class PaymentsDashboardWidget extends DashboardWidget {

    public PaymentsDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_payments, parent, false);
        TextView todaysBalance = view.findViewById(R.id.today_payments);
        TextView allTimeBalance = view.findViewById(R.id.payments);

        JsonObject report = getWidgetData();
        // An empty or missing report is filled with zeros in the shared payload so both amounts render.
        if (report.size() == 0) {
            report.addProperty("today", 0);
            report.addProperty("all", 0);
        }
        // The views named for balance show payment totals read from "today" and "all"; zeros are
        // added only to an empty report, so a non-empty one must hold both keys.
        todaysBalance.setText(Util.formatRupee(parent.getContext(), report.get("today").getAsString()));
        allTimeBalance.setText(Util.formatRupee(parent.getContext(), report.get("all").getAsString()));

        todaysBalance.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PaymentRegisterActivity.class);
            // Both bounds are the current date in yyyy-MM-dd form, so the register opens on today
            // only.
            intent.putExtra("from_date", Util.formatDate(new Date(), "yyyy-MM-dd"));
            intent.putExtra("to_date", Util.formatDate(new Date(), "yyyy-MM-dd"));
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            v.getContext().startActivity(intent);
        });

        // Opens the register with no date range, leaving the period to the activity's own default.
        allTimeBalance.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PaymentRegisterActivity.class);
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            v.getContext().startActivity(intent);
        });

        return view;
    }
}
