/*
 * Binds each Communication to a communication_list_item row inside a footer adapter, and the
 * superclass handles paging through the OnLoadMoreListener. The ownCommunications flag is fixed at
 * construction and chooses between a label with the type alone and a label with the type plus the
 * group. The rest of each row is the sender, the message, a formatted date, and an attachment name
 * that shows only when there is one.
 */
package com.renrira.ssms.communication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.communication.model.Communication;
import com.renrira.ssms.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.ssms.scroll.OnLoadMoreListener;
import com.renrira.ssms.util.Util;

import java.util.Date;
import java.util.List;

/**
 * The messages of a communication list, newest first, asking for the next page at its end. The
 * school-wide list names each message's group; compose and attachments are the screen's.
 */
public class CommunicationAdapter extends AbstractRecyclerViewFooterAdapter<Communication> {
    /**
     * When true, the type line shows the type alone; when false, the message's group is appended
     * after a middle dot.
     */
    private final boolean ownCommunications;

    public CommunicationAdapter(Context context, RecyclerView recyclerView, List<Communication> communications,
                                OnLoadMoreListener onLoadMoreListener, boolean ownCommunications,
                                boolean composeAllowed, boolean canSendAttachment) {
        // The list, the scrolling and the load-more listener belong to the superclass; this
        // adapter keeps only the flag.
        super(context, recyclerView, communications, onLoadMoreListener);
        this.ownCommunications = ownCommunications;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.communication_list_item, parent, false));
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder uncastedHolder, int position) {
        ViewHolder holder = (ViewHolder) uncastedHolder;
        Communication communication = getItem(position);
        holder.sender.setText(communication.getSender_name());
        // For example, type "Notice" in group "7A" reads "Notice · 7A" when ownCommunications is
        // false and just "Notice" when it is true.
        holder.type.setText(ownCommunications ? communication.getType() : communication.getType() + " · " + communication.getGroup());
        holder.message.setText(communication.getMessage());
        // When Util.convertToDate returns null, the row shows the server's date string as
        // received; otherwise the date is reformatted as day, short month and four-digit year.
        Date date = Util.convertToDate(communication.getDate());
        holder.date.setText(date == null ? communication.getDate() : Util.formatDate(date, "d MMM yyyy"));
        // Visibility is set on every bind, not only when hiding, because rows are recycled and a
        // row that showed an attachment may be rebound to a message without one; TextUtils.isEmpty
        // treats null as empty.
        holder.attachment.setVisibility(TextUtils.isEmpty(communication.getAttachment_name()) ? View.GONE : View.VISIBLE);
        holder.attachment.setText(communication.getAttachment_name());
    }

    /**
     * Holds the row's five text views, looked up once when the row is created so that binding does
     * no view searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView type;
        final TextView message;
        final TextView date;
        final TextView attachment;

        ViewHolder(View view) {
            super(view);
            sender = view.findViewById(R.id.communication_sender);
            type = view.findViewById(R.id.communication_type);
            message = view.findViewById(R.id.communication_message);
            date = view.findViewById(R.id.communication_date);
            attachment = view.findViewById(R.id.communication_attachment);
        }
    }
}
