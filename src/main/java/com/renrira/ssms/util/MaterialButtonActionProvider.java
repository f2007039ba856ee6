package com.renrira.ssms.util;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.renrira.ssms.R;

/**
 * A text button shown in the action bar as a menu item's action view. The button exists from
 * construction, so its text can be set before the menu is built.
 */
public class MaterialButtonActionProvider {
    private final MaterialButton button;

    public MaterialButtonActionProvider(Context context, View.OnClickListener onClickListener) {
        // Built in the action bar's theme, so that the text takes the bar's text colour.
        ActionBar actionBar = context instanceof AppCompatActivity ? ((AppCompatActivity) context).getSupportActionBar() : null;
        // Without an AppCompatActivity or an action bar, the plain context is used.
        Context themed = actionBar != null ? actionBar.getThemedContext() : context;
        button = new MaterialButton(themed, null, R.attr.borderlessButtonStyle);
        // Set from the themed context, so the text follows the bar's primary text colour instead
        // of the style's.
        button.setTextColor(Colors.getColorAttr(themed, android.R.attr.textColorPrimary));
        button.setId(R.id.action_button);
        button.setOnClickListener(onClickListener);
    }

    public void attachTo(MenuItem menuItem) {
        // The button made at construction is attached, so text set earlier shows at once.
        menuItem.setActionView(button);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
