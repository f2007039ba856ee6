package com.belrozo.videobox.tracking;

import android.util.SparseIntArray;

/** Stand-in for the SDK's usage tracker of reactions: counts in memory how often each was sent. */
public final class ReactionTracker {
    private static final SparseIntArray COUNTS = new SparseIntArray();

    private ReactionTracker() {
    }

    public static synchronized void trackReaction(int reactionIdx) {
        COUNTS.put(reactionIdx, COUNTS.get(reactionIdx) + 1);
    }

    public static synchronized int getTrackedCount(int reactionIdx) {
        return COUNTS.get(reactionIdx);
    }
}
