/*
 * Feeds a view of menu groups from a fixed array, and each position doubles as the item id. Each
 * row takes its label from the group and its icon from the app menu that AppContextHelper resolves
 * for the role and the id of the group's first menu.
 */
package com.renrira.ssms.dashboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.app.MenuGroup;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.AppMenu;

/**
 * The dashboard's menu groups: each group's label with the icon of its first menu; a tap opens
 * the group's menus.
 */
public class MenuGroupAdapter extends BaseAdapter {
    private final Activity activity;
    private final MenuGroup[] menuGroups;
    /**
     * Passed with each menu id to AppContextHelper.getAppMenu, so a row's icon comes from the menu
     * definition for this role.
     */
    private final String role;

    public MenuGroupAdapter(Activity activity, MenuGroup[] menuGroups, String role) {
        this.activity = activity;
        this.menuGroups = menuGroups;
        this.role = role;
    }

    @Override
    public int getCount() {
        return menuGroups.length;
    }

    @Override
    public MenuGroup getItem(int position) {
        return menuGroups[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_item, parent, false);
        MenuGroup group = getItem(position);
        ((TextView) view.findViewById(R.id.title)).setText(group.getLabel());
        // A group with no menus has no first menu to look up, so its row keeps whatever icon the
        // menu_item layout sets.
        if (!group.getMenus().isEmpty()) {
            AppMenu appMenu = AppContextHelper.getAppMenu(role, group.getMenus().get(0).getId());
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(appMenu.getIconDrawable(activity));
        }
        return view;
    }
}
