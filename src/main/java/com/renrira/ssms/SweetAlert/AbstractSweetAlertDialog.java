/*
 * Base for modal alert dialogs whose layout a subclass supplies through getLayout. The constructor
 * inflates that layout into a non-cancelable Material dialog and wires the optional confirm and
 * cancel buttons. Fluent setters fill in texts and visibility and return this for chaining. Show
 * callbacks are added through addOnShowListener. One of them, registered in the constructor, plays
 * a notification sound each time the dialog is shown. Subclasses add their own show callbacks to
 * start animations.
 */
package com.renrira.ssms.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.R;
import com.renrira.ssms.helper.util.MultipleOnShowListener;
import com.renrira.ssms.util.Sounds;

public abstract class AbstractSweetAlertDialog {
    private final Context context;
    private final AlertDialog mDialog;
    private final View layoutView;
    protected OnSweetClickListener confirmClickListener;
    protected OnSweetClickListener cancelClickListener;

    /**
     * This object is installed as the dialog's only OnShowListener, so other callbacks must go
     * through addOnShowListener. Calling setOnShowListener on mDialog would replace it.
     */
    private final MultipleOnShowListener multipleOnShowListener = new MultipleOnShowListener();

    public AbstractSweetAlertDialog(Context context) {
        this.context = context;

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context);
        // getLayout runs here, inside the superclass constructor, before subclass fields are
        // assigned. Overrides must return a constant and must not read their own instance fields.
        this.layoutView = LayoutInflater.from(context).inflate(getLayout(), null);
        builder.setView(this.layoutView);
        // Back press and outside taps cannot close the dialog. Only a button click or an explicit
        // dismiss call closes it.
        builder.setCancelable(false);

        this.mDialog = builder.create();
        mDialog.setOnShowListener(multipleOnShowListener);
        this.addOnShowListener(dialog -> this.onShow(dialog));

        // Both buttons are optional in a layout. A missing id returns null and that button is
        // simply not wired.
        View confirmButton = findViewById(R.id.confirm_button);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> {
                if (confirmClickListener != null)
                    confirmClickListener.onClick(mDialog);

                // The dialog closes after every click, whether or not a listener is set, so a
                // listener cannot keep it open.
                dismiss();
            });
        }

        View cancelButton = findViewById(R.id.cancel_button);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                if (cancelClickListener != null)
                    cancelClickListener.onClick(mDialog);

                dismiss();
            });
        }
    }

    protected abstract int getLayout();

    /**
     * The result is cast to whatever type the caller expects. A view of another type, such as a
     * non-Button under cancel_button used by setCancelText, fails with ClassCastException.
     */
    protected <T extends View> T findViewById(int resId) {
        return this.layoutView.findViewById(resId);
    }

    public void show() {
        this.mDialog.show();
    }

    public void addOnShowListener(DialogInterface.OnShowListener listener) {
        this.multipleOnShowListener.addOnShowListener(listener);
    }

    public boolean removeOnShowListener(DialogInterface.OnShowListener listener) {
        return this.multipleOnShowListener.removeOnShowListener(listener);
    }

    private void onShow(DialogInterface dialog) {
        Sounds.play(this.getContext(), R.raw.notification_simple_1);
    }

    public void dismiss() {
        this.mDialog.dismiss();
    }

    public AbstractSweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    public AbstractSweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        // A non-null listener also reveals the cancel button. Passing null clears the listener but
        // leaves the button's visibility unchanged.
        if (listener != null)
            showCancelButton(true);

        this.cancelClickListener = listener;
        return this;
    }

    public Context getContext() {
        return this.context;
    }

    public AbstractSweetAlertDialog setTitleText(String title) {
        TextView titleView = findViewById(R.id.title);
        // If the layout has no title view, the call does nothing and still returns this for
        // chaining.
        if (titleView == null)
            return this;

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        return this;
    }

    public AbstractSweetAlertDialog setContentText(String text) {
        TextView contentView = findViewById(R.id.content);
        if (contentView == null)
            return this;

        contentView.setVisibility(View.VISIBLE);
        contentView.setText(text);

        return this;
    }

    public AbstractSweetAlertDialog showCancelButton(boolean show) {
        View cancelButton = findViewById(R.id.cancel_button);
        if (cancelButton == null)
            return this;

        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public AbstractSweetAlertDialog setCancelText(String text) {
        Button cancelButton = findViewById(R.id.cancel_button);
        if (cancelButton == null)
            return this;

        cancelButton.setText(text);

        return this;
    }

    public AbstractSweetAlertDialog setConfirmationText(String text) {
        Button confirmButton = findViewById(R.id.confirm_button);
        if (confirmButton == null)
            return this;

        confirmButton.setText(text);

        return this;
    }

    /**
     * The base version ignores the image. SweetAlertDialog overrides it to display one.
     */
    public AbstractSweetAlertDialog setCustomImage(int image) {
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(Dialog sweetAlertDialog);
    }
}
