/*
 * Adapts spinner-style selection callbacks so a subclass gets only the selected item object, which
 * is looked up from the adapter by position. Clearing the selection does nothing.
 */
package com.renrira.ssms.Interfaces;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        this.onSelect(item);
    }

    public abstract void onSelect(Object item);

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
