/*
 * Lists each entry of numbers as "type: mobile" and, on a tap, opens the dialer with that entry's
 * mobile number; which indexes numbers in the same order as items.
 */
package com.renrira.ssms.util;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Offers a choice of numbers ("mobile", labelled by "type") and opens the dialer with the one
 * picked.
 */
public class DialogContactSelectorUtils {
    private final Context context;

    public DialogContactSelectorUtils(Context context) {
        this.context = context;
    }

    public void showDialog(List<JsonObject> numbers) {
        String[] items = new String[numbers.size()];
        for (int i = 0; i < items.length; i++) {
            // Each JsonObject must hold both "type" and "mobile"; a missing key fails here.
            items[i] = numbers.get(i).get("type").getAsString() + ": " + numbers.get(i).get("mobile").getAsString();
        }
        new MaterialAlertDialogBuilder(context)
                .setTitle("Call")
                .setItems(items, (dialog, which) -> Util.dial(context, numbers.get(which).get("mobile").getAsString()))
                .show();
    }
}
