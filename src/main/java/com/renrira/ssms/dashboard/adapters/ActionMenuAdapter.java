/*
 * Adapts a list of menus for an adapter view, showing each entry as a title plus its app icon.
 * Every row is inflated from getLayout and its icon is recoloured to the theme's colorOnSurface.
 * The adapter reads the list it was given on each call and never changes it.
 */
package com.renrira.ssms.dashboard.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.util.Util;

import java.util.List;

public class ActionMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<Menu> actionMenus;

    /**
     * Stores the caller's list by reference, so later changes to that list show up after
     * notifyDataSetChanged.
     */
    public ActionMenuAdapter(Context context, List<Menu> actionMenus) {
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
        // The item id is the position itself, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        Menu menu = actionMenus.get(i);

        // A new view is inflated on every call; the convertView passed in is overwritten, not
        // reused.
        view = LayoutInflater.from(context).inflate(getLayout(), parent, false);

        final TextView menuTitle = view.findViewById(R.id.title);
        final ImageView icon = view.findViewById(R.id.icon);

        // SRC_IN keeps only the drawable's shape and fills it with colorOnSurface. The filter is
        // set on the drawable returned by getIconDrawable.
        Drawable drawable = menu.getAppMenu().getIconDrawable(context);
        drawable.setColorFilter(new PorterDuffColorFilter(Util.getAttributeColor(context, R.attr.colorOnSurface), PorterDuff.Mode.SRC_IN));

        icon.setImageDrawable(drawable);
        menuTitle.setText(menu.getLabel());
        return view;
    }

    /**
     * Builds a scale from 0.6 to 1.3 on both axes, pivoting at the horizontal centre and 45% down
     * the view, running for 600 ms with an accelerating curve. All three listener callbacks are
     * empty.
     */
    private void animate(View view) {

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 1.3f, 0.6f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.45f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.setAnimation(scaleAnimation);
    }

    public int getLayout() {
        return R.layout.menu_item;
    }

}
