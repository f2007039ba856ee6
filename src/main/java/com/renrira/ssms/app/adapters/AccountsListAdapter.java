/*
 * Lists the cached user accounts for a StickyListHeadersListView. Each row shows a user's name,
 * title and photo, with a check icon when its user_pk equals currentUserId. All rows share one
 * header showing the institute's name from CacheHelper.
 */
package com.renrira.ssms.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.user.model.User;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The cached accounts under the institute's name, the current one checked.
 */
public class AccountsListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context context;
    private final List<User> users;
    private long currentUserId;

    public AccountsListAdapter(Context context, List<User> users, long currentUserId) {
        this.context = context;
        this.users = users;
        this.currentUserId = currentUserId;
    }

    /**
     * Only stores the id; the caller must refresh the list, for example with notifyDataSetChanged,
     * before the check moves to another row.
     */
    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user's pk doubles as the row id.
        return getItem(position).getUser_pk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so nothing from a recycled view carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.account_item, parent, false);
        User user = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(user.getName());
        ((TextView) view.findViewById(R.id.info)).setText(user.getTitle());
        // Glide loads the photo with the application context, showing ic_user while it loads.
        Glide.with(context.getApplicationContext()).load(user.getPhoto()).placeholder(R.drawable.ic_user)
                .into((ImageView) view.findViewById(R.id.image));
        // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows line
        // up.
        view.findViewById(R.id.check_icon).setVisibility(user.getUser_pk() == currentUserId ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.account_header, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(CacheHelper.getInstitute(context).getName());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // The same header id for every position puts all rows under the single institute header.
        return 0;
    }
}
