/*
 * Subclasses pick the book through getAccountId and its title through getTitleRes; everything else
 * is shared. onCreate reads the optional date extras, sets the toolbar subtitle and requests one
 * page of transactions. On success it fills the four summary amounts and the row list. On failure
 * it only hides the progress, so the summary keeps its layout values and the empty view shows.
 */
package com.renrira.ssms.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.accounts.model.AccountTransaction;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.TransactionDetail;
import com.renrira.ssms.util.Util;

/**
 * An account book between from_date and to_date (all dates unless given): the opening balance,
 * the transactions on their debit or credit side, the totals and the closing balance.
 */
public abstract class AccountBookActivity extends BaseActivity {
    /**
     * One request is made, at offset 0 with this size, so at most 100 transactions are requested.
     */
    private static final int PAGE_SIZE = 100;

    /** The book: "cash", "bank", "income" or "expense". */
    protected abstract String getAccountId();

    /**
     * String resource used as the toolbar title.
     */
    protected abstract int getTitleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_book);
        String fromDate = getIntent().getStringExtra("from_date");
        String toDate = getIntent().getStringExtra("to_date");
        // The subtitle depends only on from_date. If it is missing, the subtitle shows all dates;
        // otherwise it shows the range using both extras.
        setupToolbar(getString(getTitleRes()), fromDate == null ? getString(R.string.fee_all_dates)
                : getString(R.string.fee_date_range, fromDate, toDate), true);
        ListView listView = findViewById(R.id.book_list);
        // The empty view shows while the list has no adapter and when the book has no
        // transactions.
        listView.setEmptyView(findViewById(R.id.empty_view));
        showProgress("Loading data..");
        // The current time in milliseconds is passed alongside offset 0 and PAGE_SIZE.
        TransactionDetail.accountLedgerTransactions(this, getAccountId(), fromDate, toDate, System.currentTimeMillis(),
                0, PAGE_SIZE, new Callback<TransactionDetail>() {
                    @Override
                    public void onSuccess(TransactionDetail detail) {
                        hideProgress();
                        setAmount(R.id.opening_balance, detail.getOpening_balance());
                        setAmount(R.id.debit_total, detail.getDebit_total());
                        setAmount(R.id.credit_total, detail.getCredit_total());
                        setAmount(R.id.closing_balance, detail.getClosing_balance());
                        listView.setAdapter(new TransactionAdapter(detail.getTransactions()));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        hideProgress();
                    }
                });
    }

    /**
     * Formats an amount string as rupees with the shared utility and writes it into the view with
     * that id.
     */
    private void setAmount(int viewId, String amount) {
        ((TextView) findViewById(viewId)).setText(Util.formatRupee(this, amount));
    }

    private class TransactionAdapter extends ArrayAdapter<AccountTransaction> {
        TransactionAdapter(AccountTransaction[] transactions) {
            super(AccountBookActivity.this, R.layout.account_transaction_item, transactions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one. Every text is set on each call, so a recycled
            // row keeps nothing from its earlier transaction.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.account_transaction_item, parent, false);
            // A null debit or credit becomes an empty cell, so each row shows its amount only in
            // the column it belongs to.
            AccountTransaction transaction = getItem(position);
            ((TextView) view.findViewById(R.id.date)).setText(transaction.getDate());
            ((TextView) view.findViewById(R.id.narration)).setText(transaction.getNarration());
            ((TextView) view.findViewById(R.id.account)).setText(transaction.getAccount());
            ((TextView) view.findViewById(R.id.debit)).setText(transaction.getDebit() == null ? "" : Util.formatRupee(getContext(), transaction.getDebit()));
            ((TextView) view.findViewById(R.id.credit)).setText(transaction.getCredit() == null ? "" : Util.formatRupee(getContext(), transaction.getCredit()));
            return view;
        }
    }
}
