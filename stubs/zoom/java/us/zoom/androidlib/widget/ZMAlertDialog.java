package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the meeting SDK's alert dialog: a message or a list of options, up to two buttons,
 * and optionally the buttons stacked one above the other.
 */
public class ZMAlertDialog extends AlertDialog {
    private boolean verticalOptionStyle;

    protected ZMAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View positive = getButton(BUTTON_POSITIVE);
        if (verticalOptionStyle && positive != null && positive.getParent() instanceof LinearLayout) {
            ((LinearLayout) positive.getParent()).setOrientation(LinearLayout.VERTICAL);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean verticalOptionStyle;
        private CharSequence positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener adapterListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int messageRes) {
            this.message = context.getString(messageRes);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setVerticalOptionStyle(boolean vertical) {
            this.verticalOptionStyle = vertical;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(textRes);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(textRes);
            this.negativeListener = listener;
            return this;
        }

        /** Lists the adapter's rows; a tap calls the listener with the row's position and dismisses. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            this.adapter = adapter;
            this.adapterListener = listener;
            return this;
        }

        public ZMAlertDialog create() {
            final ZMAlertDialog dialog = new ZMAlertDialog(context);
            dialog.verticalOptionStyle = verticalOptionStyle;
            dialog.setCancelable(cancelable);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (adapter != null) {
                ListView list = new ListView(context);
                list.setAdapter(adapter);
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (adapterListener != null) {
                        adapterListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                });
                dialog.setView(list);
            }
            return dialog;
        }
    }
}
