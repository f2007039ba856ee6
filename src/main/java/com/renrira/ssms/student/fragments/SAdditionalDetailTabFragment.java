/*
 * Lists the student's additional details as label and value rows; a row is left out when its value
 * is blank.
 */
package com.renrira.ssms.student.fragments;

import android.widget.LinearLayout;

public class SAdditionalDetailTabFragment extends AbstractProfileRowsTabFragment {

    @Override
    protected void addRows(LinearLayout rows) {
        addRow(rows, "Gender", student.getGender());
        addRow(rows, "Place of Birth", student.getBirth_place());
        addRow(rows, "Religion", student.getReligion());
        // A false BPL flag gives null, so the row appears only as "Yes".
        addRow(rows, "Below Poverty Line", student.isBpl() ? "Yes" : null);
        addRow(rows, "Aadhaar No", student.getAadhaar_no());
        addRow(rows, "Voter Card No", student.getVoter_card_no());
        addRow(rows, "Family ID", student.getFamily_uid());
    }
}
