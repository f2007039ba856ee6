/*
 * Shows cash and bank totals from this widget's payload entry as rupee amounts. Tapping cash opens
 * CashBookActivity and tapping bank opens BankBookActivity, each with the widget options when
 * configured.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.BankBookActivity;
import com.renrira.ssms.accounts.CashBookActivity;
import com.renrira.ssms.util.Util;

public class LiquiditiesDashboardWidget extends DashboardWidget {
    public LiquiditiesDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }


    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_liquidities, parent, false);
        TextView bankTotal = view.findViewById(R.id.bank_total);
        TextView cashTotal = view.findViewById(R.id.cash_total);

        JsonObject report = getWidgetData();
        // An empty or missing report gets zero totals written into the shared payload so both values render.
        if (report.size() == 0) {
            report.addProperty("cash_total", 0);
            report.addProperty("bank_total", 0);
        }
        // Once the report is non-empty, both "cash_total" and "bank_total" must be present, since
        // zeros are added only to an empty one.
        cashTotal.setText(Util.formatRupee(parent.getContext(), report.get("cash_total").getAsString()));
        bankTotal.setText(Util.formatRupee(parent.getContext(), report.get("bank_total").getAsString()));

        cashTotal.setOnClickListener(v -> {
            // Both intents use the parent's context captured when the view was built.
            Intent intent = new Intent(parent.getContext(), CashBookActivity.class);
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });

        bankTotal.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), BankBookActivity.class);
            if (getOptions() != null){
                intent.putExtra("options", getOptions().toString());
            }
            parent.getContext().startActivity(intent);
        });
        return view;
    }
}
