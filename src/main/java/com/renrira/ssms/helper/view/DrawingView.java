/*
 * Keeps finished strokes in an off-screen bitmap sized to the view, and the stroke being drawn in
 * drawPath. A touch down starts the path, moves extend it, and lifting the finger paints it onto
 * the bitmap and resets it; onDraw shows the bitmap, then the live path. Colour, width and erase
 * mode all live on the one drawPaint, so each change affects the live path and every later stroke.
 */
package com.renrira.ssms.helper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A canvas over a background image: the finger draws with the brush colour and size, or erases
 * the marks (not the image) in erase mode.
 */
public class DrawingView extends View {
    private final Path drawPath = new Path();
    private final Paint drawPaint = new Paint();
    /**
     * Null until the view has a positive size; touch handling and startNew skip it until then.
     */
    private Canvas drawCanvas;
    private Bitmap canvasBitmap;
    // The size DrawingActivity starts the brush with.
    private float lastBrushSize = 5f;
    private boolean erase;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawPaint.setColor(Color.RED);
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // Marks are drawn on their own bitmap, so that clearing them leaves the image.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Each resize makes a new blank bitmap, so marks made before it are dropped. A zero
            // width or height is skipped because a bitmap needs both to be positive.
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(canvasBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, null);
        }
        // Drawn after the bitmap so the stroke under the finger shows before it is committed.
        canvas.drawPath(drawPath, drawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                if (drawCanvas != null) {
                    drawCanvas.drawPath(drawPath, drawPaint);
                }
                drawPath.reset();
                break;
            default:
                // Other actions, such as a cancel, are not consumed and leave the live path
                // uncommitted.
                return false;
        }
        invalidate();
        // Consuming the down event is what delivers the following move and up events to this view.
        return true;
    }

    public void setColor(String color) {
        // parseColor takes strings such as "#FF0000" and throws IllegalArgumentException for one
        // it cannot read.
        drawPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    /**
     * The brush width in dp.
     */
    public void setBrushSize(float size) {
        // Converts dp to pixels; for example, 5 dp on a screen of density 2 gives a 10 px stroke.
        drawPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                getResources().getDisplayMetrics()));
    }

    public float getLastBrushSize() {
        return lastBrushSize;
    }

    public void setLastBrushSize(float lastBrushSize) {
        this.lastBrushSize = lastBrushSize;
    }

    public boolean isErase() {
        return erase;
    }

    public void setErase(boolean erase) {
        this.erase = erase;
        // CLEAR makes strokes wipe bitmap pixels to transparent instead of painting them; null
        // restores normal painting.
        drawPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * Clears every mark.
     */
    public void startNew() {
        if (drawCanvas != null) {
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }
}
