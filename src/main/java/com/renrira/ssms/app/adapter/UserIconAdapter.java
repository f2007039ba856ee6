/*
 * Shows a list of users as grid or list rows, each with a photo, a name and a title. The
 * AdapterView asks getCount for the number of rows and then getView for each one, and getView
 * reads that row's User through getItem. Each photo is loaded through Glide, and a user icon shows
 * until the photo arrives.
 */
package com.renrira.ssms.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;
import com.renrira.ssms.user.model.User;

import java.util.List;

public class UserIconAdapter extends BaseAdapter {
    private final Context context;
    private final List<User> users;

    public UserIconAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view asks for no rows at all.
        return users == null? 0: users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so no earlier row's text or image
        // needs clearing; the parent gives layout params only, because attachToRoot is false.
        View view = LayoutInflater.from(context).inflate(R.layout.user_icon_item, parent, false);

        TextView title = view.findViewById(R.id.title);
        TextView userInfo = view.findViewById(R.id.userInfo);
        ImageView image = view.findViewById(R.id.image);
        User user = getItem(position);
        // The user's title goes into the userInfo view and the name into the title view.
        userInfo.setText(user.getTitle());
        title.setText(user.getName());
        Glide.with(context.getApplicationContext())
                .load(user.getPhoto())
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_user)).into(image);
        return view;
    }
}
