/*
 * Shows a string resource, passed as an argument so it survives recreation, in a dialog with an OK
 * button.
 */
package com.belrozo.videobox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import us.zoom.androidlib.app.ZMDialogFragment;

/** A dialog that shows one error message with an OK button. */
public class ErrorMessageDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "messageRes";

    public static ErrorMessageDialog newInstance(int messageRes) {
        ErrorMessageDialog dialog = new ErrorMessageDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener, so tapping it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getInt(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
