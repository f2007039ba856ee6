/*
 * Fills a card with the total student count and the male, female and transgender counts from the
 * "student_strength" object of the widget data. It only sets text and adds no tap actions.
 */
package com.renrira.ssms.dashboard.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;

public class StudentStrengthDashboardWidget extends DashboardWidget {
    public StudentStrengthDashboardWidget(JsonObject data, JsonObject options) {
        super(data, options);
    }

    @Override
    protected View provideViewFor(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_d_student_strength, parent, false);
        TextView tvTotalStudents = view.findViewById(R.id.total_students);
        TextView tvTotalBoys = view.findViewById(R.id.total_boys);
        TextView tvTotalGirls = view.findViewById(R.id.total_girls);
        TextView tvTotalTransgenders = view.findViewById(R.id.total_transgenders);
        // Each count falls back to an empty string when its key is absent. A present value is
        // shown through toString, so a number 250 shows as 250 while a string value keeps its
        // quotes.
        JsonObject objStudentStrength = getData().getAsJsonObject("student_strength");
        tvTotalStudents.setText(objStudentStrength.has("total") ? objStudentStrength.get("total").toString() : "");
        tvTotalGirls.setText(objStudentStrength.has("female_count") ? objStudentStrength.get("female_count").toString() : "");
        tvTotalBoys.setText(objStudentStrength.has("male_count") ? objStudentStrength.get("male_count").toString() : "");
        tvTotalTransgenders.setText(objStudentStrength.has("transgender_count") ? objStudentStrength.get("transgender_count").toString() : "");
        return view;
    }
}
