/*
 * Shows the student's bank name, account number and IFSC code; a row is left out when its value is
 * blank.
 */
package com.renrira.ssms.student.fragments;

import android.widget.LinearLayout;

public class SBankDetailTabFragment extends AbstractProfileRowsTabFragment {

    @Override
    protected void addRows(LinearLayout rows) {
        addRow(rows, "Bank Name", student.getBank_name());
        addRow(rows, "Account No", student.getBank_account_no());
        addRow(rows, "IFSC Code", student.getBank_ifsc_code());
    }
}
