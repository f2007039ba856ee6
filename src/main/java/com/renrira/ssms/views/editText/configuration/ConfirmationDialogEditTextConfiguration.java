/*
 * A tap on the field opens a single-choice dialog built from the items, with the stored position
 * checked. Tapping a row only records a pending choice inside the dialog. OK copies that choice
 * into selectedItemPosition, writes the item into the field and tells the listener; Cancel leaves
 * the position, the field and the listener untouched. configure sets up the tap handling and does
 * not write any text into the field itself.
 */
package com.renrira.ssms.views.editText.configuration;

import android.widget.EditText;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.Interfaces.EditTextConfiguration;
import com.renrira.ssms.Interfaces.OnObjectSelectedListener;

import java.util.List;

/**
 * Fills a field from a list: a tap opens the list with the selected item checked, and a choice
 * counts only once it is confirmed with OK. The field shows each item's toString.
 */
public class ConfirmationDialogEditTextConfiguration<T> implements EditTextConfiguration {
    private final List<T> items;
    /**
     * Also holds the last confirmed index, so the next time the dialog opens it checks the item
     * chosen before.
     */
    private int selectedItemPosition = -1;
    private OnObjectSelectedListener<T> listener;

    public ConfirmationDialogEditTextConfiguration(List<T> items) {
        this.items = items;
    }

    /**
     * -1 checks no item.
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public void setListener(OnObjectSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void configure(EditText editText) {
        // Without focus the tap goes to the click listener and no text cursor or keyboard appears.
        editText.setFocusable(false);
        editText.setOnClickListener(view -> showList(editText));
    }

    private void showList(EditText editText) {
        String[] names = items.stream().map(String::valueOf).toArray(String[]::new);
        // A one-slot array because the lambdas cannot assign a local variable; it holds the
        // pending choice, so a cancelled dialog never changes selectedItemPosition.
        int[] checked = {selectedItemPosition};
        new MaterialAlertDialogBuilder(editText.getContext())
                .setSingleChoiceItems(names, selectedItemPosition, (dialog, which) -> checked[0] = which)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Stays -1 when the dialog opened with nothing checked and no row was tapped,
                    // so OK then changes nothing.
                    if (checked[0] >= 0) {
                        selectedItemPosition = checked[0];
                        T item = items.get(selectedItemPosition);
                        editText.setText(String.valueOf(item));
                        if (listener != null) {
                            listener.onObjectSelected(item);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
