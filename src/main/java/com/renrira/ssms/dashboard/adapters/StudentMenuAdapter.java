/*
 * Adapts a list of menus into grid cells that show the menu's image drawable and label. A "new"
 * marker is shown only for highlighted menus. Each call inflates a fresh view from getLayout and
 * does not reuse convertView.
 */
package com.renrira.ssms.dashboard.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.app.model.Menu;

import java.util.List;

public class StudentMenuAdapter extends BaseAdapter {

    private final Activity context;
    private final List<Menu> actionMenus;

    public StudentMenuAdapter(Activity context, List<Menu> actionMenus) {
        this.context = context;
        this.actionMenus = actionMenus;
    }

    @Override
    public int getCount() {
        return actionMenus.size();
    }

    @Override
    public Menu getItem(int i) {
        return actionMenus.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        Menu menu = actionMenus.get(i);
        view = LayoutInflater.from(context).inflate(getLayout(), parent, false);

        final ImageView newOptionIcon = view.findViewById(R.id.new_option);

        final TextView menuTitle = view.findViewById(R.id.title);
        ImageView thumb = view.findViewById(R.id.image);

        // Visibility is set in both branches, so the marker reflects only this menu's highlight
        // flag.
        if (menu.isHighlight()) {
            newOptionIcon.setVisibility(View.VISIBLE);
        } else {
            newOptionIcon.setVisibility(View.GONE);
        }

        // Uses getImageDrawable, not the icon drawable used by the other menu adapters.
        thumb.setImageDrawable(menu.getAppMenu().getImageDrawable(context));
        menuTitle.setText(menu.getLabel());
        return view;
    }

    public int getLayout() {
        return R.layout.student_menu_item_legacy;
    }
}
