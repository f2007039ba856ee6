/*
 * A MaterialButton that shows a circular progress drawable in place of its icon while a loading
 * flag is set. The constructor reads the flag from styled attributes and builds the drawable once.
 * setLoading and configureProgress then swap the icon and its padding: they save the button's own
 * values when entering loading and restore them when leaving it.
 */
package com.renrira.ssms.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.google.android.material.button.MaterialButton;
import com.renrira.ssms.R;
import com.renrira.ssms.common.badge.util.DensityUtils;
import com.renrira.ssms.util.Colors;

public class ProgressButton extends MaterialButton {

    private static final int DEF_STYLE_RES = R.style.Widget_eduCare_ProgressButton;
    public static final float PROGRESS_STROKE = 4.0f;
    /**
     * Converted from dp once, when the class is loaded.
     */
    private static final int PROGRESS_SIZE = (int) DensityUtils.dpToPx(20f);
    private static final int PROGRESS_PADDING = (int) DensityUtils.dpToPx(8f);

    private CircularProgressDrawable progressDrawable;
    private boolean loading;
    private Drawable prevIcon;
    private int prevDrawablePadding;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        // Defaults to the theme's progressButtonStyle attribute so the button can be styled per
        // theme.
        this(context, attrs, R.attr.progressButtonStyle);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Values come from the XML attributes, then from the theme style named by defStyle, and
        // from DEF_STYLE_RES only when the theme gives none.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton, defStyle, DEF_STYLE_RES);
        // The loading state can be set from XML.
        loading = typedArray.getBoolean(R.styleable.ProgressButton_loading, false);
        typedArray.recycle();

        // Must come before configureProgress, which puts this drawable on the button.
        initProgressDrawable();
        // Applies the XML loading state at once, so a button inflated as loading shows the spinner
        // from the start; a button not loading keeps its own icon.
        if (loading) {
            configureProgress();
        }
    }

    private void initProgressDrawable() {
        progressDrawable = new CircularProgressDrawable(getContext());
        progressDrawable.setStrokeWidth(PROGRESS_STROKE);
        // Fixed bounds of PROGRESS_SIZE on each side, 20dp square.
        progressDrawable.setBounds(0, 0, PROGRESS_SIZE, PROGRESS_SIZE);
        ColorStateList colorStateList = getSupportCompoundDrawablesTintList();
        // Uses the default color of the compound drawable tint if one is set, else the theme's
        // colorPrimary; it is read once, so a later tint change does not recolor the spinner.
        progressDrawable.setColorSchemeColors(colorStateList != null ? colorStateList.getDefaultColor() : Colors.getColorAttr(getContext(), R.attr.colorPrimary));
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // Only a change of state swaps the icons, so a second call keeps the saved icon.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        configureProgress();
    }

    public Drawable getProgressDrawable() {
        // The same instance is shown on every loading cycle.
        return progressDrawable;
    }

    private void configureProgress() {
        if (isLoading()) {
            // Saved here and put back by the else branch when loading ends.
            prevIcon = getIcon();
            prevDrawablePadding = getCompoundDrawablePadding();

            setIcon(progressDrawable);
            setCompoundDrawablePadding(PROGRESS_PADDING);
        } else {
            setIcon(prevIcon);
            setCompoundDrawablePadding(prevDrawablePadding);
        }
    }
}
