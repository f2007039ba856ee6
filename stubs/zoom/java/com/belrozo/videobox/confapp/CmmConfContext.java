package com.belrozo.videobox.confapp;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a conference's state: whether it is view-only, which reactions it allows, why the
 * user was moved into a breakout room, and the breakout rooms with their members' node ids.
 */
public final class CmmConfContext {
    private boolean viewOnly;
    private boolean emojiReactionEnabled = true;
    private boolean nonVerbalFeedbackEnabled = true;
    private int boJoinReason;
    private final Map<String, List<Long>> boMeetings = new LinkedHashMap<>();

    public boolean isViewOnlyMeeting() {
        return viewOnly;
    }

    public void setViewOnlyMeeting(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    public boolean isEmojiReactionEnabled() {
        return emojiReactionEnabled;
    }

    public void setEmojiReactionEnabled(boolean enabled) {
        this.emojiReactionEnabled = enabled;
    }

    public boolean isNonVerbalFeedbackEnabled() {
        return nonVerbalFeedbackEnabled;
    }

    public void setNonVerbalFeedbackEnabled(boolean enabled) {
        this.nonVerbalFeedbackEnabled = enabled;
    }

    /** Why the user is joining a breakout room (e.g. 1 assigned by the host, 2 chosen by the user). */
    public int getBOJoinReason() {
        return boJoinReason;
    }

    public void setBOJoinReason(int reason) {
        this.boJoinReason = reason;
    }

    public void addBOMeeting(String name, List<Long> memberNodeIds) {
        boMeetings.put(name, memberNodeIds);
    }

    /** The name of the breakout room that holds the user, or null. */
    public String getBOMeetingNameByUser(long nodeId) {
        for (Map.Entry<String, List<Long>> room : boMeetings.entrySet()) {
            if (room.getValue().contains(nodeId)) {
                return room.getKey();
            }
        }
        return null;
    }
}
