/*
 * Shows ZNotification items in a RecyclerView on top of a footer base adapter, which owns the data
 * set, the context and load-more paging. Each bound row shows a title, a body, the time since the
 * notification, an optional image and an icon taken from the notification's target menu. Unread
 * rows have a highlighted background. Tapping a row marks it read and rebinds it. It then turns
 * the payload into a map and acts on whatever NotificationHandler returns. Last, it updates the
 * notification status for that type.
 */
package com.renrira.ssms.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.model.ZNotification;
import com.renrira.ssms.pushnotificatons.NotificationHandler;
import com.renrira.ssms.pushnotificatons.NotificationHelper;
import com.renrira.ssms.scroll.AbstractRecyclerViewFooterAdapter;
import com.renrira.ssms.scroll.OnLoadMoreListener;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;
import com.renrira.ssms.views.NotificationInfoDialog;

import java.util.List;
import java.util.Map;

public class NotificationListAdapter extends AbstractRecyclerViewFooterAdapter<ZNotification> {

    public NotificationListAdapter(Context context, RecyclerView recyclerView, List<ZNotification> dataSet, OnLoadMoreListener onLoadMoreListener) {
        super(context, recyclerView, dataSet, onLoadMoreListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder uncastedHolder, int position) {
        // The cast holds because onCreateBasicItemViewHolder builds only this ViewHolder for basic
        // items.
        ViewHolder holder = (ViewHolder) uncastedHolder;
        ZNotification notification = getItem(position);
        String dataPayload = notification.getData_payload();

        // The button is hidden at the start of every bind so a recycled holder does not keep it
        // from an earlier row; the posted check below shows it again only when the body is cut
        // off.
        holder.moreButton.setVisibility(View.GONE);
        // The attachment is shown only for a non-empty image URL; otherwise it is hidden, so a
        // recycled holder shows no earlier row's picture.
        if (!TextUtils.isEmpty(notification.getImage())) {
            holder.mAttachment.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).load(notification.getImage()).into(holder.mAttachment);
        } else {
            holder.mAttachment.setVisibility(View.GONE);
        }

        // Read rows use colorSurface and unread rows use colorControlHighlight, and the click
        // handler switches a row from one to the other.
        if (notification.isRead()) {
            holder.mView.setBackgroundColor(Util.getAttributeColor(context, R.attr.colorSurface));
        } else {
            holder.mView.setBackgroundColor(Util.getAttributeColor(context, R.attr.colorControlHighlight));
        }

        holder.mTitle.setText(notification.getTitle());
        holder.mDescription.setText(notification.getBody());
        // The listener is set again on every bind, so it always holds this row's notification and
        // not an earlier one.
        holder.moreButton.setOnClickListener(v -> new NotificationInfoDialog(context).show(notification));
        // Whether the text is ellipsized is known only after the TextView lays out the new text,
        // so the check is posted to run after layout.
        holder.mDescription.post(() -> {
            if(Util.isTextViewEllipsized(holder.mDescription)) {
                holder.moreButton.setVisibility(View.VISIBLE);
            }
        });
        // The relative time is worked out against the clock at bind time, so it changes only when
        // the row is bound again.
        holder.mTimestamp.setText(Util.getTimeSpanString(notification.getTimestamp(), System.currentTimeMillis()));

        User user = Util.getUser(context);
        Menu menu = AppContextHelper.getNotificationTargetMenu(context, user, notification.getType(), Util.toMap(dataPayload));
        // A row without a target menu shows no icon, so a recycled holder keeps none of an earlier
        // row's.
        if(menu != null && menu.getAppMenu() != null)
            holder.mNotificationIcon.setImageDrawable(menu.getAppMenu().getImageDrawable(context));
        else
            holder.mNotificationIcon.setImageDrawable(null);
    }

    /**
     * An inner class, so its click handler can reach the adapter's context, getItem, getDataSet
     * and notifyItemChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private final ImageView mNotificationIcon;
        private final TextView mTitle;
        private final TextView mDescription;
        private final TextView mTimestamp;
        private final ImageView mAttachment;
        private final MaterialButton moreButton;

        public ViewHolder(View view) {
            super(view);
            View selectableView = view.findViewById(R.id.selectable);
            // Clicks are taken from the selectable child view and not from the whole row.
            selectableView.setOnClickListener(this);
            mView = view;
            mNotificationIcon = view.findViewById(R.id.notification_icon);
            mTitle = view.findViewById(R.id.notification_title);
            mDescription = view.findViewById(R.id.notification_description);
            mTimestamp = view.findViewById(R.id.timestamp);
            mAttachment = view.findViewById(R.id.notification_attachment);
            moreButton = view.findViewById(R.id.more_button);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder's item is no longer in the adapter, for example after a
            // removal, so the click does nothing.
            if (position == RecyclerView.NO_POSITION) return;
            ZNotification notification = getItem(position);
            // Marking the item read, writing it back and calling notifyItemChanged rebinds the
            // row, which gives it the colorSurface background.
            notification.setRead(true);
            getDataSet().set(position, notification);
            notifyItemChanged(position);

            String dataPayload = notification.getData_payload();
            User user = Util.getUser(context);
            Map payloadMap = dataPayload == null ? null: Util.toMap(dataPayload);
            // The result's type picks the action: null shows an access-denied alert, an Intent
            // starts an activity, a String shows as a toast, a Boolean does nothing, and any other
            // object opens the info dialog.
            Object starter = NotificationHandler.getNewIntent(context, user, notification.getType(), payloadMap);
            if(starter == null){
                Util.showAccessDeniedAlert(context);
            } else if(starter instanceof Intent) {
                context.startActivity((Intent) starter);
            } else if(starter instanceof String) {
                Util.showToast(context, (String) starter);
            } else if(!(starter instanceof Boolean)) {
                new NotificationInfoDialog(context).show(notification);
            }

            // This runs after every branch, including access denied.
            NotificationHelper.updateNotificationStatus(context, notification.getType());
        }
    }
}
