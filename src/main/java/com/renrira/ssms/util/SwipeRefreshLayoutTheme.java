/*
 * Colors a pull-to-refresh spinner from the current theme. Its background is the surface color
 * with the elevation overlay for 8dp, applied only when the theme calls for it, and its arrow uses
 * colorPrimary.
 */
package com.renrira.ssms.util;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.elevation.ElevationOverlayProvider;
import com.renrira.ssms.R;
import com.renrira.ssms.common.badge.util.DensityUtils;

public final class SwipeRefreshLayoutTheme {

  public static void applyTo(SwipeRefreshLayout swipeRefreshLayout) {
    Context context = swipeRefreshLayout.getContext();

    int elevatedSurface = new ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(DensityUtils.dpToPx(8));

    int colorPrimary = Colors.getColorAttr(context, R.attr.colorPrimary);
    swipeRefreshLayout.setProgressBackgroundColorSchemeColor(elevatedSurface);
    swipeRefreshLayout.setColorSchemeColors(colorPrimary);
  }

}
