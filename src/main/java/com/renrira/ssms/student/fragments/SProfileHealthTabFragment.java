/*
 * Lists the student's health details, with height and weight shown with their units.
 */
package com.renrira.ssms.student.fragments;

import android.widget.LinearLayout;

public class SProfileHealthTabFragment extends AbstractProfileRowsTabFragment {

    @Override
    protected void addRows(LinearLayout rows) {
        // measure gives null for 0, so an unmeasured height gets no row; 140.5 shows as "140.5
        // cm".
        addRow(rows, "Height", measure(student.getHeight(), "cm"));
        addRow(rows, "Weight", measure(student.getWeight(), "kg"));
        addRow(rows, "Blood Group", student.getBlood_group());
        addRow(rows, "Left Eye Vision", student.getLeft_vision());
        addRow(rows, "Right Eye Vision", student.getRight_vision());
        addRow(rows, "Dental Hygiene", student.getDental_hygiene());
        addRow(rows, "Physical Disability", student.getPhysical_disability());
    }
}
