package com.renrira.ssms.common.util;

import android.widget.Filter;

/**
 * A filter that filters nothing: the adapter keeps showing all of its items.
 */
public class NoFilter extends Filter {
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Empty results with a count of 0. publishResults ignores them, so the adapter's data
        // never changes.
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    }
}
