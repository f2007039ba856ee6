package com.belrozo.videobox.confapp;

/**
 * Stand-in for a conference participant: node id, name, the non-verbal feedback they show
 * (0 none, 1 raise hand, 2 yes, 3 no, 4 faster, 5 slower) and whether their hand is raised.
 */
public final class CmmUser {
    private final long nodeId;
    private final String screenName;
    private int feedback;
    private boolean raiseHandState;

    public CmmUser(long nodeId, String screenName) {
        this.nodeId = nodeId;
        this.screenName = screenName;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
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
