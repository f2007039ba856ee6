/*
 * Shows today's fee collection total and its cash, bank and other parts as rupee amounts from
 * getWidgetData(). Tapping the card opens the school fee receipt screen. The other-collection row
 * appears only when its amount is above zero. The tap passes the widget options on as a JSON
 * string when they are present.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.fees.SchoolFeeReceiptActivity;
import com.renrira.ssms.util.Util;

public class TodayFeeCollectionDashboardWidget extends DashboardWidget {
    public TodayFeeCollectionDashboardWidget(JsonObject data, JsonObject options) {
        super(data, options);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_d_today_fee_collection, parent, false);
        TextView tvTotalCollection = view.findViewById(R.id.amount);
        TextView tvBankTotalCollection = view.findViewById(R.id.bank_total);
        TextView tvCashTotalCollection = view.findViewById(R.id.cash_total);
        TextView tvOtherTotalCollection = view.findViewById(R.id.other_total);
        View viewOtherCheckInfo = view.findViewById(R.id.other_view);

        JsonObject objTodayFeeCollection = getWidgetData();

        // A reply with no or an empty entry is filled with zeros, so the get() calls below cannot return
        // null. This changes the shared data object in place.
        if (objTodayFeeCollection.size() == 0) {
            objTodayFeeCollection.addProperty("total_collection", 0);
            objTodayFeeCollection.addProperty("cash_collection", 0);
            objTodayFeeCollection.addProperty("bank_collection", 0);
            objTodayFeeCollection.addProperty("other_collection", 0);
        }

        // toString gives the JSON text of each value, so a number 1500.5 reaches formatRupee as
        // "1500.5", while a string value would carry its quotes.
        tvTotalCollection.setText(Util.formatRupee(parent.getContext(), objTodayFeeCollection.get("total_collection").toString()));
        tvCashTotalCollection.setText(Util.formatRupee(parent.getContext(), objTodayFeeCollection.get("cash_collection").toString()));
        tvBankTotalCollection.setText(Util.formatRupee(parent.getContext(), objTodayFeeCollection.get("bank_collection").toString()));

        // otherTotal must parse as a double. A quoted string value, or a JSON null (whose text is
        // null), makes Double.parseDouble throw NumberFormatException. A value of 0 hides the row,
        // and 250.0 shows it.
        String otherTotal = objTodayFeeCollection.get("other_collection").toString();

        if (Double.parseDouble(otherTotal) > 0) {
            viewOtherCheckInfo.setVisibility(View.VISIBLE);
            tvOtherTotalCollection.setText(Util.formatRupee(parent.getContext(), otherTotal));
        } else {
            viewOtherCheckInfo.setVisibility(View.GONE);
        }

        // The whole card is the tap target, not a single figure, and no date extras are sent.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(parent.getContext(), SchoolFeeReceiptActivity.class);

            if (getOptions() != null) {
                intent.putExtra("options", getOptions().toString());
            }

            parent.getContext().startActivity(intent);
        });

        return view;
    }
}
