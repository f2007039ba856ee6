package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import us.zoom.androidlib.app.ZMDialogFragment;

/** Stand-in for the meeting SDK's "please wait" dialog: a spinner and a message. */
public class WaitingDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static WaitingDialog newInstance(int messageRes) {
        WaitingDialog dialog = new WaitingDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(requireContext()));
        TextView message = new TextView(requireContext());
        message.setPadding(pad, 0, 0, 0);
        int messageRes = requireArguments().getInt(ARG_MESSAGE);
        if (messageRes != 0) {
            message.setText(messageRes);
        }
        content.addView(message);
        return new AlertDialog.Builder(requireContext()).setView(content).create();
    }
}
