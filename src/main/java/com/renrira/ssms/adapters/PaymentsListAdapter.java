/*
 * Shows PaymentDetail rows in a sticky-header list, grouping them under a header for either their
 * account or their date. groupBy picks the grouping and is read on every header bind and header-id
 * call, while aggregates holds per-group totals keyed by the same account or date string.
 * getHeaderId and getHeaderView must use the same key so that the header the list draws matches
 * the total shown in it. Neither setter calls notifyDataSetChanged; each only replaces its field.
 */
package com.renrira.ssms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.accounts.model.PaymentDetail;
import com.renrira.ssms.util.Util;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class PaymentsListAdapter extends ArrayAdapter<PaymentDetail> implements StickyListHeadersAdapter {
    private final Context mContext;
    private LayoutInflater mInflater;
    private String groupBy;
    private JsonObject aggregates;

    public PaymentsListAdapter(Context context, List<PaymentDetail> list, String groupBy) {
        super(context, R.layout.payment_item, list);
        this.mContext = context;
        this.groupBy = groupBy;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Row ids come from the payment's pk, which is what lets hasStableIds return true.
     */
    @Override
    public long getItemId(int position) {
        PaymentDetail paymentDetail = getItem(position);
        return paymentDetail.getPk();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentDetail paymentDetail = getItem(position);
        ViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its views
        // are cached in a ViewHolder tag; otherwise the cached holder is reused and every field is
        // overwritten below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.payment_item, parent, false);
            holder = new ViewHolder();
            holder.accountView = convertView.findViewById(R.id.account);
            holder.narrationView = convertView.findViewById(R.id.narration);
            holder.effectedAccountsView = convertView.findViewById(R.id.effected_accounts);
            holder.amountView = convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.accountView.setText(paymentDetail.getAccount());
        holder.effectedAccountsView.setText(paymentDetail.getEffected_accounts());
        holder.narrationView.setText(paymentDetail.getNarration());
        holder.amountView.setText(Util.formatRupee(mContext, paymentDetail.getAmount()));

        return convertView;
    }

    private static class ViewHolder {
        TextView accountView;
        TextView narrationView;
        TextView amountView;
        TextView effectedAccountsView;

    }

    public void setAggregates(JsonObject aggregates) {
        this.aggregates = aggregates;
    }

    public void setGroupBy(String groupBy) {
        this.groupBy = groupBy;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        PaymentsListAdapter.HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.payment_item_header, parent, false);
            holder = new PaymentsListAdapter.HeaderViewHolder();
            holder.groupLabelView = convertView.findViewById(R.id.group_label);
            holder.groupValueView = convertView.findViewById(R.id.group);
            holder.aggregateView = convertView.findViewById(R.id.aggregate);
            convertView.setTag(holder);
        } else {
            holder = (PaymentsListAdapter.HeaderViewHolder) convertView.getTag();
        }
        PaymentDetail paymentDetail = getItem(position);
        holder.groupValueView.setTag(position);

        // Any groupBy other than "Account" in any letter case, null included, falls through to
        // grouping by date; "account" and "ACCOUNT" both select the account branch.
        String key = null;
        if ("Account".equalsIgnoreCase(groupBy)) {
            holder.groupLabelView.setText("Account");
            holder.groupValueView.setText(paymentDetail.getAccount());

            key = paymentDetail.getAccount();
        } else {
            holder.groupLabelView.setText("Date");
            holder.groupValueView.setText(paymentDetail.getDate());

            key = paymentDetail.getDate();
        }
        // When no aggregates are set, the aggregate text is not written at all; when they are set
        // but hold no entry for this key, a zero amount is shown, e.g. a date with no total reads
        // as formatRupee of 0.
        if (aggregates != null) {
            if (aggregates.has(key)) {
                holder.aggregateView.setText(Util.formatRupee(mContext, aggregates.get(key).getAsString()));
            } else {
                holder.aggregateView.setText(Util.formatRupee(mContext, 0));
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        boolean account = "Account".equalsIgnoreCase(groupBy);
        PaymentDetail paymentDetail = getItem(position);
        String value = account ? paymentDetail.getAccount() : paymentDetail.getDate();
        return value.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class HeaderViewHolder {
        TextView groupLabelView;
        TextView groupValueView;
        TextView aggregateView;
    }
}
