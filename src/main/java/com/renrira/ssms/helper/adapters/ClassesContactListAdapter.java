/*
 * Backs a sticky-header list of class sections with checkboxes, grouped under headers by class
 * name. Every tick change, whether from a checkbox or a bulk selector, is mirrored into the
 * ContactDataHolder, so setContactDataList must be called before any of them is used. filter
 * rebuilds the displayed list from the full copy that setOriginalList stores.
 */
package com.renrira.ssms.helper.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.helper.model.ContactDataHolder;
import com.renrira.ssms.model.ClassSection;

import java.util.function.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ClassesContactListAdapter extends ArrayAdapter<ClassSection> implements StickyListHeadersAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * This is the same list object given to the ArrayAdapter, so clearing or adding here changes
     * what the adapter shows.
     */
    private final List<ClassSection> classSections;
    /**
     * The full unfiltered copy. Until it is set, filter leaves the displayed list empty.
     */
    private ArrayList<ClassSection> originalList;
    private ContactDataHolder contactDataList;

    public ClassesContactListAdapter(Context context, List<ClassSection> classSections) {
        super(context, R.layout.class_contact_list_item, classSections);
        this.mContext = context;
        this.classSections = classSections;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOriginalList(ClassSection[] originalValues) {
        this.originalList = new ArrayList<>();
        Collections.addAll(originalList, originalValues);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are section pks, which hasStableIds relies on.
        return getItem(position).getPk();
    }

    // filter class
    public void filter(String charText) {
        // Both the query and the names are lowercased in the default locale, so matching ignores
        // case. For example, "vii" matches the name "Class VII".
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared first, so the displayed list is rebuilt from the full copy on every call rather
        // than narrowed from the previous result.
        classSections.clear();
        if (charText.length() == 0) {
            if(originalList != null) {
                classSections.addAll(originalList);
            }
        } else {
            if(originalList != null) {
                for (ClassSection classSection : originalList) {
                    // Matching uses getName, not the class-section text drawn in the row. Null
                    // names never match.
                    if (classSection.getName() != null && classSection.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        classSections.add(classSection);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ticks the visible rows that the predicate accepts and unticks the rest; the holder follows
     * the ticks.
     */
    public void selectAll(Predicate<ClassSection> predicate) {
        for(ClassSection cs : classSections) {
            cs.setChecked(predicate.test(cs));
            if (cs.isChecked()) {
                contactDataList.addClassSection(cs);
            } else {
                contactDataList.removeClassSection(cs);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Unlike the predicate version, this ticks every shown row. Rows hidden by the filter keep
        // whatever state they had.
        for(ClassSection cs : classSections) {
            cs.setChecked(true);
            contactDataList.addClassSection(cs);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        // Unticks and removes only the rows currently shown; hidden rows stay as they were in the
        // holder.
        for(ClassSection cs : classSections) {
            cs.setChecked(false);
            contactDataList.removeClassSection(cs);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.class_contact_list_item, parent, false);
            holder = new ViewHolder();
            holder.classNameView = view.findViewById(R.id.class_name);
            holder.classCheckView = view.findViewById(R.id.check_class);
            // The listener is attached once per inflated row and finds its item through the
            // checkbox tag, because the row view is reused for different positions.
            holder.classCheckView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int index = (Integer) buttonView.getTag();
                ClassSection clickedItem = getItem(index);
                clickedItem.setChecked(isChecked);
                if(isChecked) {
                    contactDataList.addClassSection(clickedItem);
                } else {
                    contactDataList.removeClassSection(clickedItem);
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The tag must be set before setChecked below. setChecked can fire the listener, which
        // must then update the item now at this position, not the one the view showed last.
        holder.classCheckView.setTag(position);

        ClassSection classObj = getItem(position);
        // For example, class "5" with section "B" shows "5-B", while a null section shows just
        // "5".
        String name = classObj.getClassname() +
                (classObj.getSection() == null ? "" : "-" + classObj.getSection());
        holder.classNameView.setText(name);
        holder.classCheckView.setChecked(classObj.isChecked());

        return view;
    }

    public void setContactDataList(ContactDataHolder holder) {
        this.contactDataList = holder;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.class_list_header, parent, false);
            holder = new HeaderViewHolder();
            holder.classNameHeaderView = convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        ClassSection classObj = getItem(position);
        holder.classNameHeaderView.setText(classObj.getClassname());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal class names get equal ids, so consecutive rows of one class share a
        // single sticky header.
        return getItem(position).getClassname().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class ViewHolder {
        private TextView classNameView;
        private CheckBox classCheckView;
    }

    private static class HeaderViewHolder {
        TextView classNameHeaderView;
    }
}
