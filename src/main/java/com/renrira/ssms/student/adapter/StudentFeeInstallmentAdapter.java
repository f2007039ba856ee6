/*
 * Lists fee installments, one row per installment with its name and rupee amount. A row is marked
 * checked when its position is no greater than selectedMaxIndex. It is also checked when it is
 * due, unless selecting due installments is allowed. The list, the index and the flag are all set
 * through setters. None of these refresh the view, so callers have to request the redraw
 * themselves.
 */
package com.renrira.ssms.student.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.student.model.FeeInstallment;
import com.renrira.ssms.util.Util;

import java.util.List;

public class StudentFeeInstallmentAdapter extends BaseAdapter {
    private List<FeeInstallment> installments;
    /**
     * The index defaults to 0, so the first row starts checked. A value of -1 checks no row
     * through the index, because positions start at 0.
     */
    private int selectedMaxIndex;
    private boolean isDueInstallmentSelectionAllowed;

    public void setInstallments(List<FeeInstallment> installments) {
        this.installments = installments;
    }

    public void setSelectedMaxIndex(int index) {
        this.selectedMaxIndex = index;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows.
        return installments == null ? 0 : installments.size();
    }

    @Override
    public FeeInstallment getItem(int position) {
        return installments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fee_installment_item, parent, false);
        }

        TextView nameView = convertView.findViewById(R.id.name);
        TextView amountView = convertView.findViewById(R.id.amount);
        View uncheckedView = convertView.findViewById(R.id.unchecked);
        View checkedView = convertView.findViewById(R.id.late_fee_checked);

        FeeInstallment item = installments.get(position);
        nameView.setText(item.getName());
        // The amount is formatted as a number first and then wrapped with the rupee formatting.
        amountView.setText(Util.formatRupee(parent.getContext(), Util.formatNumber(item.getAmount())));

        // Java's && binds tighter than ||, so this reads as (not allowed and due) or index at
        // least position. With selectedMaxIndex 2, rows 0 to 2 are checked. With the flag false, a
        // due row at position 4 is checked as well.
        if (!isDueInstallmentSelectionAllowed && item.isDue() || selectedMaxIndex >= position) {
            // The checked marker's background is set in both branches, because a recycled row may
            // carry the other color.
            checkedView.setBackgroundColor(Util.getAttributeColor(parent.getContext(), R.attr.colorControlHighlight));
            uncheckedView.setVisibility(View.GONE);
            checkedView.setVisibility(View.VISIBLE);
        } else {
            checkedView.setBackgroundColor(Util.getAttributeColor(parent.getContext(), R.attr.colorSurface));
            uncheckedView.setVisibility(View.VISIBLE);
            checkedView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setDueInstallmentSelectionAllowed(boolean isDueInstallmentSelectionAllowed) {
        this.isDueInstallmentSelectionAllowed = isDueInstallmentSelectionAllowed;
    }
}
