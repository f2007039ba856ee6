/*
 * Shows the total, active and struck-off fee due amounts from this widget's payload entry. Tapping
 * anywhere on the card calls FeeDueActivity.start.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.fees.FeeDueActivity;
import com.renrira.ssms.util.Util;

public class FeeDueDashboardWidget extends DashboardWidget {

    private static final String KEY_TOTAL_DUE = "total_amount";
    private static final String KEY_STRUCK_OFF_AMOUNT = "struck_off_amount";
    private static final String KEY_CURRENT_AMOUNT = "active_amount";
    private static final int widgetLayout = R.layout.layout_d_fee_due;

    public FeeDueDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(widgetLayout, parent, false);

        TextView totalAmount = rootView.findViewById(R.id.totalAmount);
        TextView currentAmount = rootView.findViewById(R.id.currentAmount);
        TextView struckOffAmount = rootView.findViewById(R.id.struckOffAmount);

        // Each amount is looked up on its own, so any subset of the three keys may be present and
        // the rest show "-".
        totalAmount.setText(getAmount(context, KEY_TOTAL_DUE));
        currentAmount.setText(getAmount(context, KEY_CURRENT_AMOUNT));
        struckOffAmount.setText(getAmount(context, KEY_STRUCK_OFF_AMOUNT));

        rootView.setOnClickListener(view -> FeeDueActivity.start(view.getContext()));

        return rootView;
    }

    /**
     * Checks the key in getWidgetData, which re-resolves the payload entry on each call, and
     * returns the rupee-formatted value, or "-" when the key is absent.
     */
    private String getAmount(Context context, String key) {
        if (getWidgetData().has(key)) {
            return Util.formatRupee(context, getWidgetData().get(key).getAsString());
        }
        return "-";
    }
}
