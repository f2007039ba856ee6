/*
 * Shows a dialog that cannot be cancelled, with two actions: one runs the subclass's openInBrowser
 * and then dismisses, the other only dismisses. The Dialog is built on first use and reused, and
 * each showDialog call resets its layout and listeners.
 */
package com.renrira.ssms.livestream.zoom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renrira.ssms.R;

public abstract class DialogZoomSdkNotSupported {
    private Context context;
    private Dialog mDialog;

    protected DialogZoomSdkNotSupported(Context context) {
        this.context = context;
    }

    public void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.ThemeOverlay_eduCare_Dialog);
        }
        mDialog.setContentView(R.layout.dialog_zoom_sdk_not_supported);
        // Back presses and outside touches cannot close it, so the user has to pick one of the two
        // actions.
        mDialog.setCancelable(false);
        mDialog.show();

        final View openInBrowserView = mDialog.findViewById(R.id.open_in_browser_action);
        final View cancelView = mDialog.findViewById(R.id.cancel_action);

        openInBrowserView.setOnClickListener(v -> {
            openInBrowser();
            mDialog.dismiss();
        });
        cancelView.setOnClickListener(v -> mDialog.dismiss());
    }

    protected abstract void openInBrowser();
}
