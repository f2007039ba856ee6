/*
 * Confirm-and-cancel dialog whose only own choice is the layout it returns from getLayout.
 */
package com.renrira.ssms.SweetAlert;

import android.content.Context;

import com.renrira.ssms.R;

/**
 * A question with confirm and cancel buttons.
 */
public class SweetAlertConfirmationDialog extends AbstractSweetAlertDialog {

    public SweetAlertConfirmationDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_sweet_alert;
    }
}
