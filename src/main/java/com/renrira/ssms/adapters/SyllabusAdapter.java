/*
 * Shows Syllabus entries with their start day, month and title, grouped under sticky headers by
 * class name. Rows and headers are both inflated through the same LayoutInflater and cached in
 * small holder classes on the view tag, and the list given to the constructor is what ArrayAdapter
 * serves items from.
 */
package com.renrira.ssms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.model.Syllabus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The list is kept in syllabusList and given to super, so the adapter shows its items from the
 * start.
 */
public class SyllabusAdapter extends ArrayAdapter<Syllabus> implements StickyListHeadersAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<Syllabus> syllabusList;

    public SyllabusAdapter(Context context, List<Syllabus> list) {
        super(context, R.layout.syllabus_item, list);
        this.mContext = context;
        this.syllabusList = list;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Delegates to ArrayAdapter, which returns the position itself as the id, so unlike the other
     * adapters here no pk is used.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.syllabus_item, parent, false);
            holder = new ViewHolder();
            holder.syllabusDate = convertView.findViewById(R.id.syllabus_date);
            holder.syllabusMonth = convertView.findViewById(R.id.syllabus_month);
            holder.syllabusTitle = convertView.findViewById(R.id.syllabus_title);
            holder.syllabusAttachment = convertView.findViewById(R.id.syllabus_attachment);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Syllabus syllabus = getItem(position);

        holder.syllabusDate.setText(syllabus.getStart_day());
        holder.syllabusMonth.setText(syllabus.getStart_month());
        holder.syllabusTitle.setText(syllabus.getTitle());
        // Both branches are needed because rows are recycled: without the GONE case, a row reused
        // from an entry with an attachment would keep showing the icon.
        if (syllabus.hasAttachment()) {
            holder.syllabusAttachment.setVisibility(View.VISIBLE);
        } else {
            holder.syllabusAttachment.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        // Header views are recycled the same way as rows, so the holder is read from the tag when
        // a view comes back.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.syllabus_list_header, parent, false);
            holder = new HeaderViewHolder();
            holder.classNameView = convertView.findViewById(R.id.class_name);

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        Syllabus syllabus = getItem(position);

        holder.classNameView.setText(syllabus.getClass_name());

        return convertView;
    }

    /**
     * Entries with equal class_name strings get equal ids, so consecutive entries of one class
     * share a header; the header text in getHeaderView is taken from the same field.
     */
    @Override
    public long getHeaderId(int position) {
        return getItem(position).getClass_name().hashCode();
    }

    private static class HeaderViewHolder {
        public TextView classNameView;
    }

    private static class ViewHolder {
        public TextView syllabusDate;
        public TextView syllabusMonth;
        public TextView syllabusTitle;
        public View syllabusAttachment;

    }
}
