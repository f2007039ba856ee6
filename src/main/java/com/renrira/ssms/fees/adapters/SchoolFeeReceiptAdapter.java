/*
 * Lists school fee receipts under sticky headers that show a group name and that group's total. A
 * row's header id is the hash of its group string, so rows of one group must sit next to each
 * other to share a header. Each row binds through a ViewHolder filled at inflation and kept in the
 * view's tag. The session, discount and late charge fields are hidden when they carry nothing to
 * show. Discount and late charges also stay hidden when their value parses to zero.
 */
package com.renrira.ssms.fees.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.fees.model.SchoolFeeReceipt;
import com.renrira.ssms.util.Util;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SchoolFeeReceiptAdapter
        extends ArrayAdapter<SchoolFeeReceipt>
        implements StickyListHeadersAdapter {
    private final Context mContext;
    /**
     * Rows are inflated with this inflater, while headers use LayoutInflater.from on the same
     * context.
     */
    private LayoutInflater mInflater;

    public SchoolFeeReceiptAdapter(Context context, List<SchoolFeeReceipt> data) {
        super(context, R.layout.school_fee_receipt_item, data);
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // Uses the receipt's pk as id, which hasStableIds declares stable across data changes.
        return getItem(position).getPk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder; // view lookup cache stored in tag
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.school_fee_receipt_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.name);
            holder.receiptNoView = convertView.findViewById(R.id.receipt_no);
            holder.classNameView = convertView.findViewById(R.id.class_name);
            holder.paymentModeView = convertView.findViewById(R.id.payment_mode);
            holder.feeReceivedView = convertView.findViewById(R.id.received_amount);
            holder.discountView = convertView.findViewById(R.id.discount_amount);
            holder.discountLabel = convertView.findViewById(R.id.discount_amount_label);
            holder.lateFeeLabel = convertView.findViewById(R.id.late_charges_label);
            holder.lateFeeView = convertView.findViewById(R.id.late_charges);
            holder.balance = convertView.findViewById(R.id.balance);
            holder.admissionNo = convertView.findViewById(R.id.admission_no);
            holder.session = convertView.findViewById(R.id.session_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SchoolFeeReceipt data = getItem(position);
        holder.nameView.setText(data.getName());

        // The text is cleared before hiding so a reused view does not keep the previous receipt's
        // session.
        if(!TextUtils.isEmpty(data.getSession())){
            holder.session.setVisibility(View.VISIBLE);
            holder.session.setText(data.getSession());
        } else {
            holder.session.setText(null);
            holder.session.setVisibility(View.GONE);
        }

        holder.feeReceivedView.setText(Util.formatRupee(mContext, data.getPaid_amount()));
        holder.admissionNo.setText(String.format("Admission No: %s", data.getAdmission_no()));

        // The null and empty checks run first, so Double.valueOf only sees non-empty strings;
        // "0.00" parses to 0 and hides the pair, while "150" shows it.
        if (data.getDiscount() == null || data.getDiscount().length() == 0 || Double.valueOf(data.getDiscount()) == 0) {
            holder.discountView.setVisibility(View.GONE);
            holder.discountLabel.setVisibility(View.GONE);
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountLabel.setVisibility(View.VISIBLE);
            holder.discountView.setText(Util.formatRupee(mContext, data.getDiscount()));
        }

        // Uses the same rule as discount: null, empty or a zero amount hides both the label and
        // the value.
        if (data.getLate_charges() == null || data.getLate_charges().length() == 0 || Double.valueOf(data.getLate_charges()) == 0) {
            holder.lateFeeView.setVisibility(View.GONE);
            holder.lateFeeLabel.setVisibility(View.GONE);
        } else {
            holder.lateFeeLabel.setVisibility(View.VISIBLE);
            holder.lateFeeView.setVisibility(View.VISIBLE);
            holder.lateFeeView.setText(Util.formatRupee(mContext, data.getLate_charges()));
        }

        holder.paymentModeView.setText(data.getPayment_mode());
        holder.receiptNoView.setText(data.getReceipt_no());
        holder.classNameView.setText(data.getClass_name());
        holder.balance.setText(Util.formatRupee(mContext, data.getBalance()));

        // The position tag is stored on the name view and is not read anywhere in this adapter.
        holder.nameView.setTag(position);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.school_fee_receipt_header, parent, false);
            holder = new HeaderViewHolder();
            holder.session = convertView.findViewById(R.id.session);
            holder.sessionTotal = convertView.findViewById(R.id.session_total);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        SchoolFeeReceipt data = getItem(position);
        // With a null item the view is returned unbound: a new one shows layout defaults and a
        // reused one keeps its last header text.
        if(data == null){
            return convertView;
        }
        holder.session.setTag(position);
        // The header shows the receipt's group and group total, even though the view fields are
        // named session.
        holder.session.setText(data.getGroup());
        holder.sessionTotal.setText(Util.formatRupee(mContext, data.getGroupTotal()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal group strings share one header id, and the header is drawn from
        // whichever row the list passes as position.
        return getItem(position).getGroup().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class HeaderViewHolder {
        TextView session;
        TextView sessionTotal;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView session;
        TextView classNameView;
        TextView receiptNoView;
        TextView paymentModeView;
        TextView feeReceivedView;
        TextView discountView;
        TextView discountLabel;
        TextView lateFeeView;
        TextView lateFeeLabel;
        TextView balance;
        TextView admissionNo;
    }
}
