/*
 * Shows the user's notifications in pages of 15. onCreate loads the first page behind a progress
 * dialog, and the adapter's load-more callback loads later pages without one. page and hasMoreData
 * are the paging state shared by fetchData and that callback. Each successful page is appended,
 * advances page, and turns paging off once a page comes back short. An empty-state view is toggled
 * from an adapter observer whenever the adapter reports a full data change.
 */
package com.renrira.ssms.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.app.adapters.NotificationListAdapter;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.model.NotificationData;
import com.renrira.ssms.model.ZNotification;
import com.renrira.ssms.pushnotificatons.model.Notification;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

public class NotificationListActivity extends BaseActivity {


    private NotificationListAdapter adapter;
    /**
     * Serves as both the request size and the full-page test: a page of fewer than 15 items means
     * there is nothing more to fetch.
     */
    private final int pageSize = 15;
    /**
     * Zero-based page index. The request offset is page * pageSize, so page 2 starts at offset 30.
     */
    private int page = 0;
    private boolean hasMoreData = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);
        setupToolbar("Notification", null, true);
        RecyclerView notificationRV = findViewById(R.id.notification_rv);

        User user = Util.getUser(this);
        // Called when the adapter asks for more items. With nothing left it calls
        // removeItem(null), the same call onSuccess makes before appending a page.
        adapter = new NotificationListAdapter(
            this, notificationRV, new ArrayList<>(), () -> {
            if (hasMoreData) {
                fetchData(user, false);

            } else {
                adapter.removeItem(null);
            }
        });
        notificationRV.setHasFixedSize(true);
        adapter.registerAdapterDataObserver(
            new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // The not_not_view shows only while the adapter holds no items and is hidden
                    // as soon as it has at least one.
                    findViewById(R.id.not_not_view).setVisibility((adapter.getItemCount() > 0) ? View.GONE : View.VISIBLE);
                }
            }
        );
        notificationRV.setAdapter(adapter);
        setHideableView(notificationRV);
        fetchData(user, true);

    }

    private void fetchData(User user, boolean showProgress) {
        if (showProgress) {
            showProgress("Loading..");
        }

        // Passes the offset and then the page size, followed by the token and user_pk of the user
        // read in onCreate.
        Notification.getNotifications(
            this,
            user.getToken(),
            user.getUser_pk(),
            page * pageSize,
            pageSize,
            new Callback<NotificationData>() {
                @Override
                public void onSuccess(NotificationData result) {
                    if (showProgress) {
                        hideProgress();
                    }
                    adapter.removeItem(null);
                    adapter.addItems(Arrays.asList(result.getNotifications()));
                    // With pageSize 15, a page of 15 keeps paging on, while a page of 14 or 0
                    // stops it.
                    hasMoreData = result.getNotifications().length == pageSize;
                    // Counted only once the page came, so the offset never passes a failed page.
                    page++;
                }

                @Override
                public void onFailure(Throwable cause) {
                    // page and hasMoreData stay unchanged, so the next load-more call asks for the
                    // same offset again.
                    if (showProgress) {
                        hideProgress();
                    }
                }
            }
        );
    }

    /**
     * Both methods default to doing nothing, so an implementer overrides only the ones it needs.
     */
    public interface OnNotificationListFragmentInteractionListener {
        default void onSelectListItem(ZNotification item) {

        }

        default void onScroll(RecyclerView recyclerView) {

        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationListActivity.class);
        context.startActivity(intent);
    }
}
