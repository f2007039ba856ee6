package com.renrira.ssms.student.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.student.model.Student;

import java.text.DecimalFormat;

/**
 * A profile tab of label and value rows, from the "student" argument. As on the detail tab, a
 * field with a blank value gets no row.
 */
public abstract class AbstractProfileRowsTabFragment extends BaseFragment {
    protected Student student;
    protected boolean hideTeacherInSubjects;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            student = args.getParcelable("student");
            // Without this argument, teachers are shown, since getBoolean defaults to false.
            hideTeacherInSubjects = args.getBoolean("hideTeacherInSubjects");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.s_profile_rows_fragment, container, false);
        addRows(rootView.findViewById(R.id.profile_rows));
        return rootView;
    }

    protected abstract void addRows(LinearLayout rows);

    /**
     * The row added, or null when the value is blank; a blank label leaves only the value.
     */
    protected View addRow(LinearLayout rows, String label, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        View row = LayoutInflater.from(rows.getContext()).inflate(R.layout.s_profile_row, rows, false);
        TextView labelView = row.findViewById(R.id.row_label);
        labelView.setText(label);
        // A hidden label lets the value take the whole row, as the subject tab uses it.
        labelView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.row_value)).setText(value);
        rows.addView(row);
        return row;
    }

    /**
     * The amount with its unit, e.g. "140 cm"; null for 0, which the record holds when nothing was
     * measured.
     */
    protected static String measure(double amount, String unit) {
        // "0.##" drops trailing zeros and keeps up to two decimals: 140.0 gives "140 cm", 32.456
        // gives "32.46 kg". The decimal separator follows the device locale.
        return amount == 0 ? null : new DecimalFormat("0.##").format(amount) + " " + unit;
    }
}
