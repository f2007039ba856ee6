/*
 * Shows a dialog for a failed Zoom API call that cannot be cancelled. It has an optional error
 * line and two actions, and subclasses decide what opening in the browser does. The Dialog is
 * built once per instance and reused, while each showDialog call sets its layout, views and
 * listeners again.
 */
package com.renrira.ssms.livestream.zoom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.livestream.zoom.ZoomLiveStream;

public abstract class DialogZoomApiError {

    private Context context;
    private Dialog mDialog;
    private int apiError;

    protected DialogZoomApiError(Context context) {
        // Uses 0 when no error code is known, so the error line depends only on what
        // getMessageForApiErrorCode returns for 0.
        this(context, 0);
    }

    protected DialogZoomApiError(Context context, int apiError) {
        this.context = context;
        this.apiError = apiError;
    }

    public void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.ThemeOverlay_eduCare_Dialog);
        }
        mDialog.setContentView(R.layout.dialog_zoom_api_error);
        mDialog.setCancelable(false);
        mDialog.show();

        final TextView errorCodeView = mDialog.findViewById(R.id.error_code);
        final String message = ZoomLiveStream.getMessageForApiErrorCode(apiError);
        // Hides the line when no message exists for the code. Its text is still set, so the view
        // keeps "Error: " plus the message.
        errorCodeView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        errorCodeView.setText(String.format("Error: %s", message));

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
