package com.belrozo.videobox.ptapp.mm;

/** Stand-in for the messenger's record of an action done on a group. */
public final class GroupAction {
    private final String groupId;

    public GroupAction(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
