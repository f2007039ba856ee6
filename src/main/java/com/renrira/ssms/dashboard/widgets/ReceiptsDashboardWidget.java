/*
 * Builds a dashboard card with today's and overall receipt totals as rupee amounts, and opens the
 * receipt register when either figure is tapped. Tapping today's figure sends today's date as both
 * ends of the date range; tapping the overall figure sends no range. Both taps pass the widget
 * options on as a JSON string when options are present.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.ReceiptRegisterActivity;
import com.renrira.ssms.util.Util;

import java.util.Date;

public class ReceiptsDashboardWidget extends DashboardWidget {
    public ReceiptsDashboardWidget(JsonObject data, JsonObject options) {
        super(data, options);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_d_receipts, parent, false);
        TextView tvTodayReceipts = view.findViewById(R.id.today_receipts);
        TextView tvReceipts = view.findViewById(R.id.receipts);

        JsonObject objReceipts = getWidgetData();

        // An empty or missing "receipts" object gets both keys set to 0, so the lookups below do not return
        // null. An object that the payload holds is changed in place.
        if (objReceipts.size() == 0) {
            objReceipts.addProperty("today", 0);
            objReceipts.addProperty("all", 0);
        }

        // getAsString reads a number or string primitive as plain text, so a value of 1500 reaches
        // formatRupee as "1500" whether the payload sent it as a number or as a string.
        tvTodayReceipts.setText(Util.formatRupee(parent.getContext(), objReceipts.get("today").getAsString()));
        tvReceipts.setText(Util.formatRupee(parent.getContext(), objReceipts.get("all").getAsString()));

        tvTodayReceipts.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ReceiptRegisterActivity.class);
            // Both date extras get today's date in yyyy-MM-dd form, so the range sent covers a
            // single day.
            intent.putExtra("from_date", Util.formatDate(new Date(), "yyyy-MM-dd"));
            intent.putExtra("to_date", Util.formatDate(new Date(), "yyyy-MM-dd"));

            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }

            v.getContext().startActivity(intent);
        });

        // Unlike the today figure, this listener sends no date extras, only the options.
        tvReceipts.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ReceiptRegisterActivity.class);
            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }
            v.getContext().startActivity(intent);
        });

        return view;
    }
}
