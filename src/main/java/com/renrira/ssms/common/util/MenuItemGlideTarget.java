/*
 * A Glide target that puts each stage of a load onto one menu item's icon: the placeholder while
 * loading or after clearing, and the image once it is ready.
 */
package com.renrira.ssms.common.util;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows an image that Glide loads as a menu item's icon.
 */
public class MenuItemGlideTarget extends CustomTarget<Drawable> {
    private final MenuItem menuItem;

    public MenuItemGlideTarget(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        menuItem.setIcon(resource);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        menuItem.setIcon(placeholder);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Glide may reuse the cleared image, so the icon must stop pointing at it; the
        // placeholder, which may be null, takes its place.
        menuItem.setIcon(placeholder);
    }
}
