/*
 * Renders a class fee summary from the "class_fee_summary" object of the raw payload, read through
 * getData rather than the id-keyed getWidgetData. Every field starts as "-" and is replaced only
 * when its key is present. Tapping opens ClassFeeSummaryActivity with the widget options passed as
 * a JSON string.
 */
package com.renrira.ssms.dashboard.widgets;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.fees.ClassFeeSummaryActivity;

import java.text.MessageFormat;

public class ClassFeeSummaryDashboardWidget extends DashboardWidget {
    
    public static final String KEY_CLASS_FEE_SUMMARY = "class_fee_summary";
    public static final String KEY_COUNT = "count";
    public static final String KEY_TOTAL = "total";
    public static final String KEY_PAID = "paid";
    public static final String KEY_PENDING = "pending";

    public ClassFeeSummaryDashboardWidget(JsonObject widget, JsonObject data) {
        super(widget, data);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_class_fee_summary, parent, false);
        TextView totalFee = view.findViewById(R.id.total_fee);
        TextView feePaid = view.findViewById(R.id.fee_paid);
        TextView feeBalance = view.findViewById(R.id.fee_balance);
        TextView studentTotal = view.findViewById(R.id.student_total);

        // These placeholders stay for any key the summary lacks, and for the whole card when the
        // summary object is absent.
        totalFee.setText("-");
        feePaid.setText("-");
        feeBalance.setText("-");
        studentTotal.setText("-");
        if (getData().has(KEY_CLASS_FEE_SUMMARY)) {
            JsonObject data = getData().getAsJsonObject(KEY_CLASS_FEE_SUMMARY);
            if(data.has(KEY_COUNT)){
                int count = data.get(KEY_COUNT).getAsInt();
                // MessageFormat formats the number using the default locale's grouping, so 25
                // shows as "(25 Students)" and 1200 as "(1,200 Students)" where the locale groups
                // with commas.
                studentTotal.setText(MessageFormat.format("({0} Students)", count));
            }
            if(data.has(KEY_TOTAL)){
                // Amounts show the raw payload string, without the rupee formatting the other
                // cards apply.
                totalFee.setText(data.get(KEY_TOTAL).getAsString());
            }
            if(data.has(KEY_PAID)){
                feePaid.setText(data.get(KEY_PAID).getAsString());
            }
            if(data.has(KEY_PENDING)){
                feeBalance.setText(data.get(KEY_PENDING).getAsString());
            }
        }

        view.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ClassFeeSummaryActivity.class);
            if (getOptions() != null){
                // Options are sent only when the widget configuration carried an "options" object.
                intent.putExtra("options", getOptions().toString());
            }
            v.getContext().startActivity(intent);
        });

        return view;
    }
}
