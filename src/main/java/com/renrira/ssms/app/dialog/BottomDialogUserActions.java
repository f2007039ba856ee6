/*
 * Shows a bottom sheet for a MenuGroup. At the top is a row of quick actions built from
 * group.getActions(), each with a tinted icon on a tinted circle. Below it is a grid of the
 * group's menus through ActionMenuAdapter. Picking either kind of item closes the sheet and passes
 * the Menu to MenuClickHelper. The dialog and its layout are built once and reused, so every
 * showing first clears and then refills its views.
 */
package com.renrira.ssms.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.renrira.ssms.R;
import com.renrira.ssms.app.MenuGroup;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.AppMenu;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.dashboard.adapters.ActionMenuAdapter;
import com.renrira.ssms.extended.ExpandableHeightGridView;
import com.renrira.ssms.helper.MenuClickHelper;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.Util;

import java.util.List;

public class BottomDialogUserActions {
    /**
     * Built on the first call together with its layout; later calls reuse the same views, which is
     * why the quick-action row is cleared and the grid gets a new adapter and listener each time.
     */
    private Dialog mDialog;

    public void showDialog(Context context, MenuGroup group) {

        if (mDialog == null) {
            mDialog = new BottomSheetDialog(context);
            mDialog.setContentView(R.layout.bottom_dialog_user_actions);
            mDialog.setCancelable(true);
        }

        User user = Util.getUser(context);
        ExpandableHeightGridView mMenuGridView = mDialog.findViewById(R.id.menu_grid_view);

        renderQuickMenus(context, user, mDialog.findViewById(R.id.quick_menus), group.getActions());

        // The click listener holds this list, and the grid position indexes it the same way
        // ActionMenuAdapter does.
        List<Menu> menus = group.getMenus();
        renderMenuGroups(context, mMenuGridView, menus);

        MenuClickHelper menuClickHelper = new MenuClickHelper(context);
        mMenuGridView.setOnItemClickListener((parent, view, position, id) -> {
            mDialog.dismiss();
            menuClickHelper.handleMenuClick(menus.get(position));
        });

        mDialog.show();
    }

    private void renderQuickMenus(Context context, User user, LinearLayout quickMenuLayout, List<Menu> actions) {
        // Views from an earlier showing are removed first, because the layout is reused.
        quickMenuLayout.removeAllViews();
        // With no actions, both the quick-action row and its divider are hidden.
        if (actions == null || actions.size() == 0) {
            quickMenuLayout.setVisibility(View.GONE);
            mDialog.findViewById(R.id.divider).setVisibility(View.GONE);
            return;
        }
        quickMenuLayout.setVisibility(View.VISIBLE);
        mDialog.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        MenuClickHelper menuClickHelper = new MenuClickHelper(context);
        int i = 0;
        for (Menu menu : actions) {
            // Actions with no AppMenu for the user's role are skipped, and i does not go up for
            // them, so colours follow the shown items. With actions A, B and C where B is skipped,
            // A gets colour 0 and C gets colour 1.
            AppMenu appMenu = AppContextHelper.getAppMenu(user.getRole(), menu.getId());
            if (appMenu == null) continue;

            View view = inflater.inflate(R.layout.quick_action_slider_item, quickMenuLayout, false);
            TextView title = view.findViewById(R.id.title);
            title.setText(menu.getLabel());

            ImageView icon = view.findViewById(R.id.icon);
            Drawable drawable = appMenu.getIconDrawable(context);
            // The colour index is i modulo the colour table's length, e.g. with 3 actions the
            // colours go 0, 1, 2; more actions than colours start the table again.
            DrawableCompat.setTint(drawable,
                    Util.getColor(context, Constants.lightBackgroundOnColors[i % Constants.lightBackgroundOnColors.length]));
            icon.setImageDrawable(drawable);

            // mutate() lets this view's background be tinted without tinting other views that
            // share the same drawable state.
            DrawableCompat.setTint(view.findViewById(R.id.icon_container).getBackground().mutate(),
                    Util.getColor(context, Constants.darkBackgroundColors[i % Constants.darkBackgroundColors.length]));

            view.setOnClickListener(v -> {
                mDialog.dismiss();
                menuClickHelper.handleMenuClick(menu);
            });
            quickMenuLayout.addView(view);

            i++;
        }

    }

    private void renderMenuGroups(Context context, ExpandableHeightGridView mMenuGridView, List<Menu> menus) {
        mMenuGridView.setExpanded(true);
        mMenuGridView.setAdapter(new ActionMenuAdapter(context, menus));
    }
}
