/*
 * Lists each qualification, with its board, year and percentage joined after its name when they
 * are filled.
 */
package com.renrira.ssms.student.fragments;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.renrira.ssms.student.model.Student;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a qualification: its name over its board, year and percentage, those that are filled.
 */
public class SQualificationTabFragment extends AbstractProfileRowsTabFragment {

    @Override
    protected void addRows(LinearLayout rows) {
        for (Student.Qualification qualification : student.getQualifications()) {
            List<String> details = new ArrayList<>();
            for (String detail : new String[]{qualification.getBoard(), qualification.getYear(),
                    TextUtils.isEmpty(qualification.getPercentage()) ? null : qualification.getPercentage() + "%"}) {
                if (!TextUtils.isEmpty(detail)) {
                    details.add(detail);
                }
            }
            // With board "State", year "2015" and no percentage, the name becomes the label and
            // the value is "State, 2015". With no details at all, the name becomes the value and
            // the null label hides.
            addRow(rows, details.isEmpty() ? null : qualification.getName(),
                    details.isEmpty() ? qualification.getName() : TextUtils.join(", ", details));
        }
    }
}
