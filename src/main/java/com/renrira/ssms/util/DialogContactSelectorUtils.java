package com.renrira.ssms.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Offers a person's numbers to call: each contact's "type" and "mobile"; the one picked opens in
 * the dialer.
 */
public class DialogContactSelectorUtils {
    private final Context context;

    public DialogContactSelectorUtils(Context context) {
        this.context = context;
    }

    public void showDialog(List<JsonObject> contacts) {
        String[] labels = new String[contacts.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = contacts.get(i).get("type").getAsString() + ": " + contacts.get(i).get("mobile").getAsString();
        }
        new MaterialAlertDialogBuilder(context)
                .setTitle("Call")
                .setItems(labels, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + contacts.get(which).get("mobile").getAsString()))))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
