/*
 * Wraps ArrayAdapter so that every constructor forwards unchanged to the matching superclass
 * constructor, and the only changed behaviour is getFilter, which hands out a NoFilter in place of
 * the adapter's built-in filter.
 */
package com.renrira.ssms.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.renrira.ssms.common.util.NoFilter;

import java.util.List;

public class NoFilterArrayAdapter<T> extends ArrayAdapter<T> {
    public NoFilterArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public NoFilterArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public NoFilterArrayAdapter(Context context, int resource, T[] objects) {

        super(context, resource, objects);
    }


    public NoFilterArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }


    public NoFilterArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }


    public NoFilterArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * A fresh NoFilter is created on every call, so no filter state is kept between calls, and
     * widgets that filter through getFilter get this object instead of ArrayAdapter's own filter.
     */
    @Override
    public Filter getFilter() {
        return new NoFilter();
    }
}
