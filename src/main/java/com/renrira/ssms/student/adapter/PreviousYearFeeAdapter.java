/*
 * Lists previous-session fees, one row per fee with its session and formatted amount. A single
 * flag, set by setRowsSelected, applies to every row at once. It switches each row's background
 * between the highlight and surface theme colors. When there is more than one row, it also
 * switches the checked and unchecked markers. Neither setter notifies the adapter, so callers must
 * refresh the list after changing the data or the flag.
 */
package com.renrira.ssms.student.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.student.model.PreviousFee;
import com.renrira.ssms.util.Util;

import java.util.List;

public class PreviousYearFeeAdapter extends BaseAdapter {

    private List<PreviousFee> previousFees;
    private boolean isSelected;

    public void setPreviousFees(List<PreviousFee> previousFees) {
        this.previousFees = previousFees;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows.
        return previousFees == null ? 0 : previousFees.size();
    }

    @Override
    public PreviousFee getItem(int position) {
        return previousFees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view holder is used here, so the four views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.previous_year_fee_item, parent, false);
        }

        TextView nameView = convertView.findViewById(R.id.name);
        TextView amountView = convertView.findViewById(R.id.amount);
        View uncheckedView = convertView.findViewById(R.id.unchecked);
        View checkedView = convertView.findViewById(R.id.late_fee_checked);

        PreviousFee item = previousFees.get(position);
        nameView.setText(item.getSession());
        amountView.setText(Util.formatCurrency(item.getAmount()));
        // With a single fee neither marker shows. With two fees and the flag set, every row shows
        // the checked marker.
        checkedView.setVisibility(getCount() > 1 && isSelected ? View.VISIBLE : View.GONE);
        uncheckedView.setVisibility(getCount() > 1 && !isSelected ? View.VISIBLE : View.GONE);
        // Both colors are resolved from the parent's theme attributes on each bind.
        convertView.setBackgroundColor(isSelected ? getSelectedColor(parent) : getUnselectedColor(parent));
        return convertView;
    }

    private int getSelectedColor(View view) {
        return Util.getAttributeColor(view.getContext(), R.attr.colorControlHighlight);
    }

    private int getUnselectedColor(View view) {
        return Util.getAttributeColor(view.getContext(), R.attr.colorSurface);
    }

    public void setRowsSelected(boolean selected) {
        isSelected = selected;
    }
}
