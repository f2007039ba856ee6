/*
 * Gives the icon of each top-level item in a menu a single solid tint, set through MenuItemCompat
 * as a one-color ColorStateList.
 */
package com.renrira.ssms.common.util;

import android.content.res.ColorStateList;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

public class MenuUtils {

    public static void tintMenuItemsIcon(Menu menu, int color) {
        // Only direct items are visited, so items inside submenus keep their icons untinted.
        for(int i=0; i<menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            tintMenuItemIcon(item, color);
        }
    }

    private static void tintMenuItemIcon(MenuItem item, int color) {
        if(item == null)
            return;
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        MenuItemCompat.setIconTintList(item, colorStateList);
    }

}
