/*
 * Shows an array of syllabus entries in a RecyclerView, one syllabus_item row each. The ViewHolder
 * looks up the row's views, and onBindViewHolder fills them. Both the attachment icon and the
 * row's tap depend on hasAttachment(). A tap passes the attachment URI, file type and title to
 * FileUtility.open.
 */
package com.renrira.ssms.student.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.common.util.FileUtility;
import com.renrira.ssms.model.Syllabus;

/**
 * The syllabus entries with their start day and month; an entry's attachment opens on a tap.
 */
public class SyllabusListAdapter extends RecyclerView.Adapter<SyllabusListAdapter.ViewHolder> {
    private final Context context;
    /**
     * The array is kept as given, and getItemCount reads its length, so it must not be null.
     */
    private final Syllabus[] syllabi;

    public SyllabusListAdapter(Context context, Syllabus[] syllabi) {
        this.context = context;
        this.syllabi = syllabi;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.syllabus_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Syllabus syllabus = syllabi[position];
        holder.date.setText(syllabus.getStart_day());
        holder.month.setText(syllabus.getStart_month());
        holder.title.setText(syllabus.getTitle());
        holder.attachment.setVisibility(syllabus.hasAttachment() ? View.VISIBLE : View.GONE);
        // With no attachment the listener is set to null, which clears a handler left on a
        // recycled row by an earlier entry.
        holder.itemView.setOnClickListener(syllabus.hasAttachment() ? v -> FileUtility.open(context,
                Uri.parse(syllabus.getAttachment()), syllabus.getFile_type(), syllabus.getTitle()) : null);
    }

    @Override
    public int getItemCount() {
        return syllabi.length;
    }

    /**
     * Finds the row's four views once, when the row is created, so binding a recycled row does not
     * search its views again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView month;
        final TextView title;
        final View attachment;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.syllabus_date);
            month = view.findViewById(R.id.syllabus_month);
            title = view.findViewById(R.id.syllabus_title);
            attachment = view.findViewById(R.id.syllabus_attachment);
        }
    }
}
