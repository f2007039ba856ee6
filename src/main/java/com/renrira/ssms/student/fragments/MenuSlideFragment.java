/*
 * Builds one page of a menu slider from a list of Menu items passed in the fragment arguments.
 * getInstance stores the list in a Bundle under "menus", and onCreate reads it back into the
 * field. onCreateView then inflates one item view per menu into the slide container. Each item
 * gets its badge, its icon or image, its label and a click handler that passes the menu to
 * MenuClickHelper.
 */
package com.renrira.ssms.student.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.color.MaterialColors;
import com.renrira.ssms.R;
import com.renrira.ssms.app.model.AppMenu;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.helper.MenuClickHelper;

import java.util.ArrayList;

public class MenuSlideFragment extends Fragment {

    /**
     * Set in onCreate from the arguments and iterated in onCreateView, so the fragment needs a
     * "menus" list in its arguments, as getInstance provides.
     */
    private ArrayList<Menu> menus;

    /**
     * Arguments are kept by the fragment when the system recreates it, so the list comes back with
     * it; each Menu has to be Parcelable to go into the Bundle.
     */
    public static MenuSlideFragment getInstance(ArrayList<Menu> menus){
        MenuSlideFragment fragment = new MenuSlideFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("menus", menus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.menus = getArguments().getParcelableArrayList("menus");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.menu_slide_fragment, container, false);

        LinearLayout slider = rootView.findViewById(R.id.top_slide_menu_container);

        // One helper instance is shared by every click listener created in the loop below.
        MenuClickHelper helper = new MenuClickHelper(container.getContext());
        for (Menu menu : menus){
            AppMenu appMenu = menu.getAppMenu();

            // attachToRoot is false; the item is filled first and then added with addView.
            View menuView = inflater.inflate(R.layout.student_quick_action_slider_item, slider, false);

            ImageView icon = menuView.findViewById(R.id.icon);
            ImageView image = menuView.findViewById(R.id.image);
            TextView menuName = menuView.findViewById(R.id.title);

            // Highlighted menus show the new_option badge, and the else branch sets it to GONE
            // explicitly.
            if (menu.isHighlight()){
                menuView.findViewById(R.id.new_option).setVisibility(View.VISIBLE);
            } else {
                menuView.findViewById(R.id.new_option).setVisibility(View.GONE);
            }

            if (appMenu != null) {
                // A positive icon resource id takes priority: that icon is wrapped, tinted with
                // the theme's colorOnPrimary (white if the attribute is absent) and shown while
                // the image view is hidden. Otherwise the image drawable is shown and the icon
                // hidden. With no AppMenu, neither view is changed.
                if (appMenu.getIconDrawable() > 0) {
                    Drawable wrappedDrawable = DrawableCompat.wrap(appMenu.getIconDrawable(container.getContext()));
                    DrawableCompat.setTint(wrappedDrawable, MaterialColors.getColor(container.getContext(), R.attr.colorOnPrimary, Color.WHITE));
                    icon.setImageDrawable(wrappedDrawable);
                    image.setVisibility(View.GONE);
                } else {
                    image.setImageDrawable(appMenu.getImageDrawable(container.getContext()));
                    icon.setVisibility(View.GONE);
                }
            }

            menuName.setText(menu.getLabel());
            slider.addView(menuView);
            // The lambda captures this iteration's menu, so each item reports its own Menu to the
            // helper.
            menuView.setOnClickListener((v) -> helper.handleMenuClick(menu));
        }


        return rootView;
    }
}
