/*
 * Shows ledger fee transactions in a sticky-header list, with rows grouped under a session header
 * that shows the session name and its opening balance. The header id is the hash of a row's
 * session string, and header text is read from the row at the requested position. Each row is
 * either a footer holding credit total, debit total and closing balance, or a transaction with a
 * collapsible detail section. The open or closed state lives on the LedgerFeeTransaction object,
 * so a row keeps its state when its view is recycled. A ViewHolder kept in each row's tag caches
 * the view lookups and does all row binding.
 */
package com.renrira.ssms.fees.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.renrira.ssms.R;
import com.renrira.ssms.model.LedgerFeeTransaction;
import com.renrira.ssms.util.Util;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class LedgerFeeTransactionAdapter
        extends ArrayAdapter<LedgerFeeTransaction>
        implements StickyListHeadersAdapter {

    public LedgerFeeTransactionAdapter(Context context, List<LedgerFeeTransaction> data) {
        // getView is overridden and inflates the layout itself, so the layout id passed here does
        // not drive row creation.
        super(context, R.layout.fee_ledger_item_layout, data);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from each record's pk; because hasStableIds returns true, these pks are
        // expected to identify one transaction each.
        return getItem(position).getPk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder; // view lookup cache stored in tag
        if (convertView  == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fee_ledger_item_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fee_ledger_item_header, parent, false);
            ElevationOverlayProvider elevationOverlayProvider = new ElevationOverlayProvider(getContext());
            // Tints the header like a surface raised by 8dp, which shows as a lighter overlay
            // under dark themes; it is done only at inflation because the color does not depend on
            // the row.
            convertView.setBackgroundColor(elevationOverlayProvider.compositeOverlayWithThemeSurfaceColorIfNeeded(Util.dpToPx(getContext(), 8)));
            holder = new HeaderViewHolder();
            holder.session = convertView.findViewById(R.id.session);
            holder.openingBalance = convertView.findViewById(R.id.opening_balance_value);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        LedgerFeeTransaction transaction = getItem(position);
        // The position tag is stored on the session view and is not read anywhere in this adapter.
        holder.session.setTag(position);
        holder.session.setText(transaction.getSession());
        holder.openingBalance.setText(Util.formatRupee(getContext(), transaction.getOpening_balance_value()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The list starts a new header wherever this id differs from the previous row's, so rows
        // must be ordered by session for each session to get a single header.
        return getItem(position).getSession().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class HeaderViewHolder {
        TextView session;
        TextView openingBalance;
    }


    /**
     * One layout holds three sections (header, transaction detail and footer), and bind decides
     * which are visible, so a reused view can switch between footer and transaction rows.
     */
    private static class ViewHolder {
        View mItemView;
        TextView nameView;
        TextView classNameView;
        TextView fatherNameView;
        TextView mobileView;
        TextView receiptNoView;
        TextView debitView;
        TextView creditView;
        TextView dateView;
        TextView balanceView;
        ImageView dropDownIconView;

        View headerView;
        View transactionDetailView;
        View footerView;

        TextView creditTotalView;
        TextView debitTotalView;
        TextView closingBalanceView;

        TextView receiptNoLabelView;
        TextView discountView;
        TextView discountLabelView;
        TextView paidAmountView;
        TextView paidAmountLabelView;

        public ViewHolder(View mItemView) {
            this.mItemView = mItemView;
            classNameView = mItemView.findViewById(R.id.class_name);
            fatherNameView = mItemView.findViewById(R.id.father_name);
            mobileView = mItemView.findViewById(R.id.mobile);
            receiptNoView = mItemView.findViewById(R.id.receipt_no);
            receiptNoLabelView = mItemView.findViewById(R.id.receipt_no_label);
            discountView = mItemView.findViewById(R.id.discount);
            discountLabelView = mItemView.findViewById(R.id.discount_label);
            paidAmountLabelView = mItemView.findViewById(R.id.paid_amount_label);
            paidAmountView = mItemView.findViewById(R.id.paid_amount);

            nameView = mItemView.findViewById(R.id.name);
            creditView = mItemView.findViewById(R.id.credit);
            debitView = mItemView.findViewById(R.id.debit);
            dateView = mItemView.findViewById(R.id.date);
            balanceView = mItemView.findViewById(R.id.balance);
            dropDownIconView = mItemView.findViewById(R.id.drop_down_icon);
            debitTotalView = mItemView.findViewById(R.id.debit_total);
            creditTotalView = mItemView.findViewById(R.id.credit_total);
            closingBalanceView = mItemView.findViewById(R.id.closing_balance);
            headerView = mItemView.findViewById(R.id.header);
            transactionDetailView = mItemView.findViewById(R.id.transaction_detail_view);
            footerView = mItemView.findViewById(R.id.footer);
        }

        public void bind(LedgerFeeTransaction data) {
            // Footer rows fill in only the totals; the transaction text views keep whatever the
            // view held before, but they sit inside hidden sections.
            if (data.isFooter()) {
                creditTotalView.setText(Util.formatRupee(mItemView.getContext(), data.getCredit_total()));
                debitTotalView.setText(Util.formatRupee(mItemView.getContext(), data.getDebit_total()));
                closingBalanceView.setText(Util.formatRupee(mItemView.getContext(), data.getClosing_balance()));
                transactionDetailView.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.VISIBLE);
                // The listener is replaced on each bind so it acts on the current row's data. It
                // reads the flag before flipping it, so an expanded row collapses and gets the
                // down arrow, and a collapsed one expands and gets the up arrow.
                headerView.setOnClickListener(view -> {
                    if (data.isExpanded()) {
                        transactionDetailView.setVisibility(View.GONE);
                        @SuppressLint("UseCompatLoadingForDrawables")
                        Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_keyboard_arrow_down);
                        dropDownIconView.setImageDrawable(drawable);
                    } else {
                        transactionDetailView.setVisibility(View.VISIBLE);
                        @SuppressLint("UseCompatLoadingForDrawables")
                        Drawable drawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_baseline_keyboard_arrow_up_24);
                        dropDownIconView.setImageDrawable(drawable);
                    }
                    data.setExpanded(!data.isExpanded());
                });
                // Applies the saved expansion flag on every bind, so a recycled view shows the
                // state of the row it now represents, not the row it showed last.
                if (data.isExpanded()) {
                    transactionDetailView.setVisibility(View.VISIBLE);
                    @SuppressLint("UseCompatLoadingForDrawables")
                    Drawable drawable = AppCompatResources.getDrawable(mItemView.getContext(), R.drawable.ic_baseline_keyboard_arrow_up_24);
                    dropDownIconView.setImageDrawable(drawable);
                } else {
                    transactionDetailView.setVisibility(View.GONE);
                    @SuppressLint("UseCompatLoadingForDrawables")
                    Drawable drawable = AppCompatResources.getDrawable(mItemView.getContext(), R.drawable.ic_keyboard_arrow_down);
                    dropDownIconView.setImageDrawable(drawable);
                }
                footerView.setVisibility(View.GONE);

                creditView.setText(Util.formatRupee(mItemView.getContext(), data.getCredit()));
                debitView.setText(Util.formatRupee(mItemView.getContext(), data.getDebit()));
                // The voucher date string is turned into a Date and printed with the dd-MMM-yyyy
                // pattern: two-digit day, short month name and four-digit year.
                dateView.setText(Util.formatDate(Util.convertToDate(data.getVoucher_date()), "dd-MMM-yyyy"));
                nameView.setText(data.getName());
                balanceView.setText(Util.formatRupee(mItemView.getContext(), data.getBalance()));
                classNameView.setText(data.getClass_name());
                fatherNameView.setText(data.getFather_name());
                mobileView.setText(data.getMobile());

                // The label and value are hidden or shown together, and both branches set
                // visibility because views are reused; the same rule applies to the discount and
                // paid amount checks below.
                if (data.getReceipt_no() != null && data.getReceipt_no().length() > 0) {
                    receiptNoView.setVisibility(View.VISIBLE);
                    receiptNoLabelView.setVisibility(View.VISIBLE);
                    receiptNoView.setText(data.getReceipt_no());
                } else {
                    receiptNoView.setVisibility(View.GONE);
                    receiptNoLabelView.setVisibility(View.GONE);
                }
                // Any non-empty discount string is shown, including one that represents zero.
                if (data.getDiscount() != null && data.getDiscount().length() > 0) {
                    discountView.setVisibility(View.VISIBLE);
                    discountLabelView.setVisibility(View.VISIBLE);
                    discountView.setText(Util.formatRupee(mItemView.getContext(), data.getDiscount()));
                } else {
                    discountView.setVisibility(View.GONE);
                    discountLabelView.setVisibility(View.GONE);

                }
                if (data.getPaid_amount() != null && data.getPaid_amount().length() > 0) {
                    paidAmountView.setVisibility(View.VISIBLE);
                    paidAmountLabelView.setVisibility(View.VISIBLE);
                    paidAmountView.setText(Util.formatRupee(mItemView.getContext(), data.getPaid_amount()));
                } else {
                    paidAmountView.setVisibility(View.GONE);
                    paidAmountLabelView.setVisibility(View.GONE);

                }

            }
        }
    }
}
