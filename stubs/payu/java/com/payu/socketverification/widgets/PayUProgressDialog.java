// Stand-in for PayU's com.payu.socketverification.widgets.PayUProgressDialog.
package com.payu.socketverification.widgets;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** The spinner shown while a payment is verified. */
public class PayUProgressDialog extends ProgressDialog {

    public PayUProgressDialog(Context context, CharSequence message) {
        super(context);
        setMessage(message);
    }

    /** Takes the message from the activity: its title. */
    public void setPayUDialogSettings(Activity activity) {
        setMessage(activity.getTitle());
    }
}
