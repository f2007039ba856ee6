/*
 * configure makes an AutoCompleteTextView act as a fixed list. Typing is turned off, a tap opens
 * the drop-down, and a tap on a row goes straight to the given OnItemClickListener. The adapter's
 * filter returns the whole list for any text, so the rows and their positions always match the
 * items list.
 */
package com.renrira.ssms.views.editText.configuration;

import android.text.InputType;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;

import com.renrira.ssms.Interfaces.EditTextConfiguration;

import java.util.List;

/**
 * Makes a field a drop-down of fixed items, chosen with a tap; the field must be an
 * AutoCompleteTextView. The text in the field never narrows the items.
 */
public class DropDownEditTextConfiguration<T> implements EditTextConfiguration {
    private final List<T> items;
    private final AdapterView.OnItemClickListener listener;

    public DropDownEditTextConfiguration(List<T> items, AdapterView.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void configure(EditText editText) {
        // A plain EditText here throws ClassCastException.
        AutoCompleteTextView dropDown = (AutoCompleteTextView) editText;
        // TYPE_NULL stops keyboard input, so the text changes only when a row is chosen.
        dropDown.setInputType(InputType.TYPE_NULL);
        dropDown.setAdapter(new ArrayAdapter<T>(editText.getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public Filter getFilter() {
                // AutoCompleteTextView filters the list by the text in the field; this filter
                // ignores the constraint and returns every item. Without it, choosing an item and
                // reopening would show only rows that match that item's text.
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        results.values = items;
                        results.count = items.size();
                        return results;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        // Redraws the rows from the adapter's own list, which the filter results
                        // never change.
                        notifyDataSetChanged();
                    }
                };
            }
        });
        // The listener's position indexes straight into items, because the rows are never narrowed
        // or reordered.
        dropDown.setOnItemClickListener(listener);
        // The field cannot be typed in, so nothing else would trigger the drop-down; a tap opens
        // it directly.
        dropDown.setOnClickListener(view -> dropDown.showDropDown());
    }
}
