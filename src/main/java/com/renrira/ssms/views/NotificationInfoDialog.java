/*
 * Gathers a title, a message and an optional image URL through chained setters, then builds and
 * shows a Material alert dialog from them. show(ZNotification) fills all three from the
 * notification before showing, overwriting earlier setter values. The setters keep state, so a
 * later show() reuses them.
 */
package com.renrira.ssms.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.model.ZNotification;

/**
 * A notification's title, message and attached image in a dialog.
 */
public class NotificationInfoDialog {
    private final Context context;
    private String title;
    private String message;
    private String attachment;

    public NotificationInfoDialog(Context context) {
        this.context = context;
    }

    public NotificationInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationInfoDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public NotificationInfoDialog setAttachment(String attachment) {
        this.attachment = attachment;
        return this;
    }

    public void show(ZNotification notification) {
        setTitle(notification.getTitle()).setMessage(notification.getBody()).setAttachment(notification.getImage()).show();
    }

    public void show() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Ok", null);
        // Only a non-empty attachment adds an image view; null or "" gives a text-only dialog.
        if (!TextUtils.isEmpty(attachment)) {
            ImageView image = new ImageView(context);
            // Glide is tied to the application context, so the load is not bound to the lifecycle
            // of the dialog's context.
            Glide.with(context.getApplicationContext()).load(attachment).into(image);
            builder.setView(image);
        }
        builder.show();
    }
}
