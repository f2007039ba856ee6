package com.renrira.ssms.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Lets the user choose which of several numbers to dial; each number is a JSON object with
 * "mobile" and "type".
 */
public class DialogContactSelectorUtils {
    private final Context context;

    public DialogContactSelectorUtils(Context context) {
        this.context = context;
    }

    public void showDialog(List<JsonObject> numbers) {
        String[] items = new String[numbers.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = numbers.get(i).get("type").getAsString() + ": " + numbers.get(i).get("mobile").getAsString();
        }
        new MaterialAlertDialogBuilder(context)
                .setTitle("Call")
                .setItems(items, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + numbers.get(which).get("mobile").getAsString()))))
                .show();
    }
}
