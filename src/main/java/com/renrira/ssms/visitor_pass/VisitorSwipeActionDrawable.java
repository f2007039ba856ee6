/*
 * The drawable paints a full-bounds rectangle and one label, choosing both from a single activated
 * flag. onStateChange updates that flag from the view's drawable state and redraws only when it
 * changes. draw reads the flag each time, so the colour and the label always agree. Alpha and the
 * colour filter go to the background paint only.
 */
package com.renrira.ssms.visitor_pass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.renrira.ssms.R;
import com.renrira.ssms.util.Util;

/**
 * What shows behind a visitor's card as it is swiped: the action that the swipe takes, "Mark in"
 * on grey or, for a visitor inside (the activated state), "Mark out" in the primary colour.
 */
public class VisitorSwipeActionDrawable extends Drawable {
    private final Paint background = new Paint();
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int insideColor;
    private final int outsideColor;
    /**
     * The label's distance from the left edge, 16dp turned into pixels.
     */
    private final float padding;
    private boolean activated;

    public VisitorSwipeActionDrawable(Context context) {
        insideColor = Util.getAttributeColor(context, R.attr.colorPrimary);
        outsideColor = Util.getColor(context, R.color.material_grey_500);
        padding = Util.dpToPx(context, 16);
        label.setColor(Color.WHITE);
        label.setTextSize(Util.dpToPx(context, 14));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The colour is picked on each draw from the flag, so a state change needs only
        // invalidateSelf.
        background.setColor(activated ? insideColor : outsideColor);
        canvas.drawRect(bounds, background);
        // The baseline puts the text's vertical middle on the centre: ascent is negative, so with
        // ascent -13 and descent 3 the baseline sits (3 - 13) / 2 = -5 subtracted, that is 5 px
        // below the centre.
        canvas.drawText(activated ? "Mark out" : "Mark in", bounds.left + padding,
                bounds.exactCenterY() - (label.descent() + label.ascent()) / 2, label);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework pass state changes to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowActivated = false;
        // The state array lists only the states that are set, so the flag is true only if
        // state_activated appears in it.
        for (int s : state) {
            nowActivated |= s == android.R.attr.state_activated;
        }
        // Returning false for no change tells the caller nothing needs redrawing.
        if (nowActivated == activated) {
            return false;
        }
        activated = nowActivated;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the background takes the alpha; the label keeps its own white paint.
        background.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The background rectangle covers all of the bounds.
        return PixelFormat.OPAQUE;
    }
}
