/*
 * Draws one row per attachment into the given LinearLayout and rebuilds every row on each
 * notifyDataSetChanged. Removing a row takes the attachment out of the list it was given and
 * redraws. Only stored attachments, those with a positive pk, are reported to the listener.
 */
package com.renrira.ssms.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.model.AttachmentData;

import java.util.List;

/**
 * The attachments of one homework subject as rows of the given layout; a stored attachment that
 * is removed is reported to the listener.
 */
public class UploadHomeworkAttachmentListView {
    private final Context context;
    private final List<AttachmentData> attachments;
    private final OnAttachmentRemoved listener;
    private final LinearLayout parent;
    /**
     * False until setDeleteHomework is called. It is read while rows are built, so set it before
     * calling notifyDataSetChanged.
     */
    private boolean deleteHomework;

    public interface OnAttachmentRemoved {
        void removed(AttachmentData data);
    }

    public UploadHomeworkAttachmentListView(Context context, List<AttachmentData> attachments,
                                            OnAttachmentRemoved listener, LinearLayout parent) {
        this.context = context;
        this.attachments = attachments;
        this.listener = listener;
        this.parent = parent;
    }

    public void setDeleteHomework(boolean deleteHomework) {
        this.deleteHomework = deleteHomework;
    }

    public void notifyDataSetChanged() {
        // Rows are rebuilt from scratch rather than updated, so the row views always match the
        // list.
        parent.removeAllViews();
        for (AttachmentData attachment : attachments) {
            View row = LayoutInflater.from(context).inflate(R.layout.upload_homework_attachment_item, parent, false);
            ((TextView) row.findViewById(R.id.attachment_name)).setText(attachment.getName());
            View remove = row.findViewById(R.id.remove_attachment);
            // Files not sent yet can always be taken off; stored ones only with the delete permission.
            boolean stored = attachment.getPk() > 0;
            remove.setVisibility(!stored || deleteHomework ? View.VISIBLE : View.GONE);
            remove.setOnClickListener(v -> {
                // Changes the list held here, which is the one passed to the constructor, so its
                // owner sees the removal too.
                attachments.remove(attachment);
                if (stored) {
                    listener.removed(attachment);
                }
                // Redraws at once so the removed row disappears.
                notifyDataSetChanged();
            });
            parent.addView(row);
        }
    }
}
