package com.renrira.ssms.extended;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.util.Util;

/**
 * A swipe to the end that tags a row rather than removing it: the row follows the finger up to a
 * maximum offset and springs back when let go, and a swipe that reached the maximum counts as
 * done.
 */
public class SwipeToTagCallback extends ItemTouchHelper.SimpleCallback {

    /**
     * A row that the swipe moves and tells of its progress.
     */
    public interface ReboundableViewHolder {
        /**
         * The swipe is at currentOffset of maxOffset; isDismissed when the row has been let go.
         */
        void onReboundOffsetChanged(Float currentOffset, Float maxOffset, Boolean isDismissed);

        /**
         * The row sprang back after a swipe that reached the maximum offset.
         */
        void onRebounded();

        void onDrag(float distance);
    }

    /**
     * 96dp in pixels: the furthest a row follows the finger.
     */
    private final float maxOffset;
    /**
     * Set by a swipe that reached the maximum, and reset whenever a row is cleared.
     */
    private boolean reachedMaxOffset;

    public SwipeToTagCallback(Context context) {
        // No drag directions; swipes work only toward the end.
        super(0, ItemTouchHelper.END);
        maxOffset = Util.dpToPx(context, 96);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Left empty, since the thresholds below can never be reached.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * No swipe is far or fast enough to remove a row.
     */
    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    /**
     * Likewise, no fling is fast enough to count as a swipe.
     */
    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (!(viewHolder instanceof ReboundableViewHolder)) {
            return;
        }
        // A swipe back past the start reads 0, and anything beyond 96dp stays at the maximum.
        float offset = Math.min(Math.max(dX, 0), maxOffset);
        // Counts only while the finger is down, not while the row springs back.
        if (isCurrentlyActive && offset >= maxOffset) {
            reachedMaxOffset = true;
        }
        ReboundableViewHolder holder = (ReboundableViewHolder) viewHolder;
        holder.onDrag(offset);
        // The row counts as dismissed once it is let go and back at 0.
        holder.onReboundOffsetChanged(offset, maxOffset, !isCurrentlyActive && offset == 0);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ReboundableViewHolder) {
            ((ReboundableViewHolder) viewHolder).onDrag(0);
            if (reachedMaxOffset) {
                ((ReboundableViewHolder) viewHolder).onRebounded();
            }
        }
        // Reset for the next swipe, whether or not this one reached the maximum.
        reachedMaxOffset = false;
    }
}
