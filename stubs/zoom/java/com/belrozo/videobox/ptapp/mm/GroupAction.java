package com.belrozo.videobox.ptapp.mm;

/** Stand-in for the messenger's record of an action done on a group. */
public final class GroupAction {
    /** The group's settings (visibility, posting permission, ...) were changed. */
    public static final int ACTION_MODIFY_PROPERTY = 1;

    private final int actionType;
    private final String groupId;

    public GroupAction(int actionType, String groupId) {
        this.actionType = actionType;
        this.groupId = groupId;
    }

    public int getActionType() {
        return actionType;
    }

    public String getGroupId() {
        return groupId;
    }
}
