package com.belrozo.videobox.tracking;

/** Stand-in for the SDK's usage tracker of reactions: there is no usage service to report to. */
public final class ReactionTracker {

    private ReactionTracker() {
    }

    public static void trackReaction(int reactionIdx) {
    }
}
