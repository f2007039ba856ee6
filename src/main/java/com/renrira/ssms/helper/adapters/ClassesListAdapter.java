/*
 * A plain checkbox list of class sections whose ticks are mirrored into a ContactDataHolder, so
 * setContactDataList must come before any tick or bulk call. filter rebuilds the displayed list
 * from the full copy that setOriginalList stores. The bulk selectors empty the holder's class list
 * before re-marking the rows currently shown.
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
import com.renrira.ssms.fragments.ClassSelectionListFragment;
import com.renrira.ssms.helper.model.ContactDataHolder;
import com.renrira.ssms.model.ClassSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ClassesListAdapter extends ArrayAdapter<ClassSection> {
    private final Context context;
    private LayoutInflater mInflater;
    /**
     * This is the same list given to the ArrayAdapter, so filter's changes appear without further
     * copying.
     */
    private List<ClassSection> classSections;
    private ArrayList<ClassSection> originalList;
    private ContactDataHolder contactDataList;

    public ClassesListAdapter(Context context, List<ClassSection> classSections) {
        super(context, R.layout.class_contact_list_item, classSections);

        this.context = context;
        this.classSections = classSections;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOriginalList(ClassSection[] originalValues) {
        this.originalList = new ArrayList<>();
        Collections.addAll(originalList, originalValues);
    }

    public void setListener(ClassSelectionListFragment listener) {
    }

    @Override
    public long getItemId(int position) {
        // Item ids are section pks, which hasStableIds relies on.
        return getItem(position).getPk();
    }

    // filter class
    public void filter(String charText) {
        // Matching ignores case under the default locale. An empty query restores the full copy;
        // with no copy set, the list stays empty.
        charText = charText.toLowerCase(Locale.getDefault());
        classSections.clear();
        if (charText.length() == 0) {
            if(originalList != null) {
                classSections.addAll(originalList);
            }
        } else {
            if(originalList != null) {
                for (ClassSection classSection : originalList) {
                    // Null names never match, and matching uses getName rather than the toString
                    // text shown in the row.
                    if (classSection.getName() != null && classSection.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        classSections.add(classSection);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        // After this call the holder lists exactly the rows currently shown. Sections ticked
        // earlier but hidden by the filter leave the holder, although their own checked flag stays
        // set.
        contactDataList.getClassSections().clear();
        for(ClassSection cs : classSections) {
            cs.setChecked(true);
            contactDataList.addClassSection(cs);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        // Every section leaves the holder, including hidden ones, but only the shown rows have
        // their checked flag cleared.
        contactDataList.getClassSections().clear();
        for(ClassSection cs : classSections) {
            cs.setChecked(false);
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
            // checkbox tag, since the row view is reused across positions.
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
        // Set before setChecked, so a listener fired during binding updates the item at this
        // position rather than the one shown before.
        holder.classCheckView.setTag(position);

        ClassSection classObj = getItem(position);
        // The label is whatever toString returns for the section.
        holder.classNameView.setText(classObj.toString());
        holder.classCheckView.setChecked(classObj.isChecked());

        return view;
    }

    public void setContactDataList(ContactDataHolder holder) {
        this.contactDataList = holder;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    private static class ViewHolder {
        private TextView classNameView;
        private CheckBox classCheckView;
    }
}
