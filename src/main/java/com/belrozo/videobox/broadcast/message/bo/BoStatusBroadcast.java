package com.belrozo.videobox.broadcast.message.bo;

import java.io.Serializable;

/**
 * Payload of a breakout-room switch: joining (true) or leaving, why (the conference's join
 * reason, 0 when leaving) and the name of the user's breakout room.
 */
public class BoStatusBroadcast implements Serializable {
    private static final long serialVersionUID = 1L;

    private final boolean join;
    /**
     * 0 when join is false.
     */
    private final int joinReason;
    /**
     * Every field must stay Serializable, since this object travels as an Intent extra inside a
     * BroadcastMessage.
     */
    private final String boMeetingName;

    public BoStatusBroadcast(boolean join, int joinReason, String boMeetingName) {
        this.join = join;
        this.joinReason = joinReason;
        this.boMeetingName = boMeetingName;
    }

    public boolean isJoin() {
        return join;
    }

    public int getJoinReason() {
        return joinReason;
    }

    public String getBoMeetingName() {
        return boMeetingName;
    }
}
