/*
 * Applies one color scheme to speed-dial FAB menus. The constructor reads the secondary,
 * on-surface and surface colors from the theme and stores default FAB, label and label-background
 * colors. The chainable setters replace those defaults. The decorate overloads then write the
 * current values into each action-item builder, or tint the overlay layout. Call the setters
 * before decorate, because each builder receives the values held at that moment.
 */
package com.renrira.ssms.common;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.elevation.ElevationOverlayProvider;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialOverlayLayout;
import com.renrira.ssms.R;
import com.renrira.ssms.common.util.ArrayIterator;
import com.renrira.ssms.util.Util;

import java.util.Collection;
import java.util.Iterator;

public class SpeedDialViewDecorator {

    /**
     * Resolved once in the constructor from theme attributes. When an attribute is absent,
     * MaterialColors falls back to white for the secondary color and to black for the other two.
     */
    private final @ColorInt int COLOR_SECONDARY;
    private final @ColorInt int COLOR_ON_SURFACE;
    private final @ColorInt int COLOR_SURFACE;

    private final Context context;
    private final ElevationOverlayProvider overlayProvider;
    private int fabBackgroundColor;
    private int labelColor;
    private int labelBackgroundColor;

    public SpeedDialViewDecorator(Context context) {
        this.context = context;
        COLOR_SECONDARY = MaterialColors.getColor(context, R.attr.colorSecondary, Color.WHITE);
        COLOR_ON_SURFACE = MaterialColors.getColor(context, R.attr.colorOnSurface, Color.BLACK);
        COLOR_SURFACE = MaterialColors.getColor(context, R.attr.colorSurface, Color.BLACK);

        overlayProvider = new ElevationOverlayProvider(context);

        // defaults
        this.fabBackgroundColor = COLOR_SECONDARY;
        this.labelColor = COLOR_ON_SURFACE;
        // The default label background is the theme surface color with the 8dp elevation overlay
        // blended in. The provider applies the overlay only when the theme enables elevation
        // overlays, as dark Material themes do; otherwise this is the plain surface color.
        this.labelBackgroundColor =
                overlayProvider.compositeOverlayWithThemeSurfaceColorIfNeeded(Util.dpToPx(context, 8));
    }

    public void decorate(SpeedDialOverlayLayout overlayLayout) {
        decorate(overlayLayout, COLOR_SURFACE);
    }

    public void decorate(SpeedDialOverlayLayout overlayLayout, @ColorInt int overlayColor) {
        // An alpha of 81 out of 255 makes the overlay about 32% opaque, so the content behind it
        // stays visible while the RGB of overlayColor is kept.
        overlayLayout.setBackgroundColor(ColorUtils.setAlphaComponent(overlayColor, 81));
    }

    /**
     * Decorates a {@code Iterator<SpeedDialActionItem.Builder>} with fabBackgroundColor, labelColor,
     * labelBackgroundColor respectively
     *
     * @param builders a collection of SpeedDialActionItem.Builder objects
     */
    public void decorate(Collection<SpeedDialActionItem.Builder> builders) {
        internalDecorate(builders.iterator());
    }

    public void decorate(SpeedDialActionItem.Builder... builders) {
        // ArrayIterator stops at the first null element, so any builders after a null in the
        // varargs are left undecorated.
        internalDecorate(new ArrayIterator<>(builders));
    }

    private void internalDecorate(Iterator<SpeedDialActionItem.Builder> iterator) {
        while (iterator.hasNext()) internalDecorateItem(iterator.next());
    }

    /**
     * Each builder is changed in place with the three current colors and the default theme. The
     * caller still has to call build() on it afterwards.
     */
    private void internalDecorateItem(SpeedDialActionItem.Builder builder) {
        builder.setFabBackgroundColor(fabBackgroundColor)
                .setLabelBackgroundColor(labelBackgroundColor)
                .setLabelColor(labelColor)
                .setTheme(R.style.Theme_Default);
    }

    /**
     * Set default values for each build if not specified else
     *
     * @param labelBackgroundColor the color used for label background
     * @return this instance for chaining
     */
    public SpeedDialViewDecorator setLabelBackgroundColor(@ColorInt int labelBackgroundColor) {
        this.labelBackgroundColor = labelBackgroundColor;
        return this;
    }

    /**
     * @param labelBackgroundColor the color used for label background
     * @param elevation            use this if the {@code labelBackgroundColor} is a color attr {@code R.attr.colorSurface}
     *                             <p>
     *                             Otherwise if hex value pass {@code 0} as the elevation
     * @return this instance for chaining
     */
    public SpeedDialViewDecorator setLabelBackgroundColorWithElevation(@ColorInt int labelBackgroundColor, int elevation) {
        // compositeOverlayIfNeeded blends in the overlay only when overlays are enabled and the
        // color equals the theme surface color. Any other color, or an elevation of 0, comes back
        // unchanged.
        this.labelBackgroundColor = overlayProvider.compositeOverlayIfNeeded(labelBackgroundColor, elevation);
        return this;
    }

    public SpeedDialViewDecorator setFabBackgroundColor(@ColorInt int fabBackgroundColor) {
        this.fabBackgroundColor = fabBackgroundColor;
        return this;
    }

    public SpeedDialViewDecorator setLabelColor(@ColorInt int labelColor) {
        this.labelColor = labelColor;
        return this;
    }
}
