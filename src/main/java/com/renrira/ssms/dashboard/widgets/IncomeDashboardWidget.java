/*
 * Shows today's and all-time income totals from this widget's payload entry as rupee amounts.
 * Tapping today's total opens IncomeBookActivity for the current date only. Tapping the all-time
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
import com.renrira.ssms.accounts.IncomeBookActivity;
import com.renrira.ssms.util.Util;

import java.util.Date;

public class IncomeDashboardWidget extends DashboardWidget {
    public IncomeDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }


    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_income, parent, false);
        TextView todaysIncome = view.findViewById(R.id.today_income);
        TextView allTimeIncome = view.findViewById(R.id.income);

        JsonObject report = getWidgetData();
        // An empty or missing report is filled with zeros in place so both amounts render.
        if (report.size() == 0) {
            report.addProperty("today", 0);
            report.addProperty("all", 0);
        }
        // Zeros fill only an empty report, so a non-empty one must hold both "today" and "all".
        todaysIncome.setText(Util.formatRupee(parent.getContext(), report.get("today").getAsString()));
        allTimeIncome.setText(Util.formatRupee(parent.getContext(), report.get("all").getAsString()));

        todaysIncome.setOnClickListener(v -> {
            // These listeners build and start intents from the parent's context captured when the
            // view was built, not from the tapped view.
            Intent intent = new Intent(parent.getContext(), IncomeBookActivity.class);
            // The same current date is used for both bounds, so the income book opens on a single
            // day.
            intent.putExtra("from_date", Util.formatDate(new Date(), "yyyy-MM-dd"));
            intent.putExtra("to_date", Util.formatDate(new Date(), "yyyy-MM-dd"));
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        allTimeIncome.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), IncomeBookActivity.class);
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        return view;
    }
}
