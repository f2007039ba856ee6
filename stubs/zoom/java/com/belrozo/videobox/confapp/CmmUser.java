package com.belrozo.videobox.confapp;

/**
 * Stand-in for a conference participant: node id, the non-verbal feedback they show
 * (0 none, 1 raise hand, 2 yes, 3 no, 4 faster, 5 slower) and whether their hand is raised.
 */
public final class CmmUser {
    private final long nodeId;
    private int feedback;
    private boolean raiseHandState;

    public CmmUser(long nodeId) {
        this.nodeId = nodeId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public boolean getRaiseHandState() {
        return raiseHandState;
    }

    public void setRaiseHandState(boolean raised) {
        this.raiseHandState = raised;
    }
}
