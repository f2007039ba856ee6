/*
 * Shows today's and all-time expense totals from this widget's payload entry, each formatted as
 * rupees. Tapping today's total opens ExpenseBookActivity limited to the current date. Tapping the
 * all-time total opens it with no range. Both taps pass the widget options when present.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.ExpenseBookActivity;
import com.renrira.ssms.util.Util;

import java.util.Date;

public class ExpensesDashboardWidget extends DashboardWidget {
    public ExpensesDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }


    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_expenses, parent, false);
        TextView todaysExpenses = view.findViewById(R.id.today_expenses);
        TextView allTimeExpenses = view.findViewById(R.id.expenses);

        // A payload without an "expenses" object gives an empty report, which the zeros below fill.
        JsonObject report = getWidgetData();
        // Zeros are added only to a wholly empty report; a non-empty report must carry both
        // "today" and "all" for the reads below.
        if (report.size() == 0) {
            report.addProperty("today", 0);
            report.addProperty("all", 0);
        }
        todaysExpenses.setText(Util.formatRupee(parent.getContext(), report.get("today").getAsString()));
        allTimeExpenses.setText(Util.formatRupee(parent.getContext(), report.get("all").getAsString()));

        todaysExpenses.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ExpenseBookActivity.class);
            // Both bounds use the same current date in yyyy-MM-dd form, so the expense book opens
            // on a single day.
            intent.putExtra("from_date", Util.formatDate(new Date(), "yyyy-MM-dd"));
            intent.putExtra("to_date", Util.formatDate(new Date(), "yyyy-MM-dd"));
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            v.getContext().startActivity(intent);
        });

        allTimeExpenses.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ExpenseBookActivity.class);
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            v.getContext().startActivity(intent);
        });

        return view;
    }
}
