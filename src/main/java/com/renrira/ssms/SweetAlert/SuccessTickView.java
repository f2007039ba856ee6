/*
 * Draws a green tick from two lines placed as fractions of the view size. startTickAnim moves the
 * progress from 0 to 1 over 500 ms. Each step redraws, so the first half of the run draws the
 * short stroke and the second half draws the long stroke.
 */
package com.renrira.ssms.SweetAlert;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A green tick drawn in two strokes; startTickAnim draws it from nothing to whole.
 */
public class SuccessTickView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so a view that is never animated shows the whole tick.
     */
    private float progress = 1f;

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(46, 125, 50));
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startTickAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Worked example: with progress 0.75, shortPart is 1 (the short stroke is complete) and
        // longPart is 0.5 (the long stroke is half drawn).
        float shortPart = Math.min(progress * 2, 1f), longPart = Math.max(progress * 2 - 1, 0f);
        // The short stroke runs from (20%, 50%) to (40%, 70%) of the view. The long stroke runs
        // from (40%, 70%) up to (80%, 30%).
        canvas.drawLine(w * .2f, h * .5f, w * (.2f + .2f * shortPart), h * (.5f + .2f * shortPart), paint);
        if (longPart > 0) {
            canvas.drawLine(w * .4f, h * .7f, w * (.4f + .4f * longPart), h * (.7f - .4f * longPart), paint);
        }
    }
}
