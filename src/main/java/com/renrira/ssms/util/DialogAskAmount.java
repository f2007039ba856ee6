/*
 * Shows an amount entry dialog prefilled with the worked-out amount, and hands an accepted value
 * to the listener. The OK button is rebound after show(), so a rejected entry leaves the dialog
 * open with an error on the field.
 */
package com.renrira.ssms.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.R;
import com.renrira.ssms.fees.OnlineFeePaymentActivity;

/**
 * Asks for the amount to pay instead of the one worked out: at least the school's minimum (or the
 * whole amount when that is less) and at most the whole amount.
 */
public class DialogAskAmount {
    private final double minAmount;
    private final Context context;
    private final OnlineFeePaymentActivity.ChangePayableAmount listener;

    public DialogAskAmount(double minAmount, Context context, OnlineFeePaymentActivity.ChangePayableAmount listener) {
        this.minAmount = minAmount;
        this.context = context;
        this.listener = listener;
    }

    public void showDialog(double amount) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ask_amount, null);
        EditText input = view.findViewById(R.id.amount);
        input.setText(Util.formatNumber(amount));
        // The positive button gets no listener here because the builder's own listener would close
        // the dialog before the value could be checked.
        AlertDialog dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.fee_amount_to_pay)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The lower bound: with minAmount 500 and amount 300, least is 300, so only exactly 300
        // passes.
        double least = Math.min(minAmount, amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            double value;
            try {
                value = Double.parseDouble(input.getText().toString());
            } catch (NumberFormatException e) {
                // Text that is not a number becomes -1, which fails the range check whenever least
                // is zero or more.
                value = -1;
            }
            if (value < least || value > amount) {
                input.setError(context.getString(R.string.fee_amount_between, Util.formatRupee(context, least),
                        Util.formatRupee(context, amount)));
            } else {
                listener.onAmountChange(value);
                dialog.dismiss();
            }
        });
    }
}
