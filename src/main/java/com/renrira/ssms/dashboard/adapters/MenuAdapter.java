/*
 * Adapts a list of menus into tiles, each with a title, an icon and a tinted background.
 * Backgrounds cycle through Constants.lightBackgroundColors by position, and highlighted menus
 * show a marker tinted with the theme's error colour. Each call inflates a fresh view from
 * getLayout.
 */
package com.renrira.ssms.dashboard.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.color.MaterialColors;
import com.renrira.ssms.R;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.common.badge.ImageBadgeView;
import com.renrira.ssms.common.util.ViewUtility;
import com.renrira.ssms.util.Constants;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private final Activity context;
    private final List<Menu> actionMenus;

    public MenuAdapter(Activity context, List<Menu> actionMenus) {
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

        // A fresh view is inflated on every call, and convertView is ignored.
        view = LayoutInflater.from(context).inflate(getLayout(), parent, false);

        final ImageView newOptionIcon = view.findViewById(R.id.new_option);
        View actionLayout = view.findViewById(R.id.menu_action_layout);

        final TextView menuTitle = view.findViewById(R.id.title);
        ImageBadgeView icon = view.findViewById(R.id.icon);
        ImageBadgeView thumb = view.findViewById(R.id.image);

        // Position modulo the palette size picks the colour, so colours repeat in order. For
        // example, with 5 colours, position 7 uses index 2.
        int color = i % Constants.lightBackgroundColors.length;

        if (menu.isHighlight()) {
            newOptionIcon.setVisibility(View.VISIBLE);
            // The marker drawable is wrapped before tinting so DrawableCompat.setTint works across
            // API levels. The wrapped drawable is then set back on the view.
            Drawable wrapDrawable = DrawableCompat.wrap(newOptionIcon.getDrawable());
            DrawableCompat.setTint(wrapDrawable, MaterialColors.getColor(parent, R.attr.colorError));
            newOptionIcon.setImageDrawable(wrapDrawable);
        } else {
            newOptionIcon.setVisibility(View.GONE);
        }
        ViewUtility.tintViewBackground(actionLayout, ContextCompat.getColor(context, Constants.lightBackgroundColors[color]));

        icon.setImageDrawable(menu.getAppMenu().getIconDrawable(context));
        // Only the icon view is used in this layout variant; the image view is always hidden.
        icon.setVisibility(View.VISIBLE);
        thumb.setVisibility(View.GONE);
        menuTitle.setText(menu.getLabel());
        return view;
    }

    public int getLayout() {
        return R.layout.action_menu_item;
    }

}
