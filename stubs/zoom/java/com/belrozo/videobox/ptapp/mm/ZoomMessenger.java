package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat engine of a signed-in user: it keeps the user's contacts and groups in
 * memory. A request to change a group is answered later, on the main looper, through
 * {@link ZoomMessengerUI#onGroupAction}, as the server's answer would be.
 */
public final class ZoomMessenger {
    /** Result codes reported through onGroupAction. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_PERMISSION = 8;
    public static final int RESULT_DISCONNECTED = 10;

    private final ZoomBuddy myself;
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected = true;
    private boolean allowAddExternalContactToPublicRoom = true;

    public ZoomMessenger(ZoomBuddy myself) {
        this.myself = myself;
        addBuddy(myself);
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public void addBuddy(ZoomBuddy buddy) {
        buddies.put(buddy.getJid(), buddy);
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        return jid == null ? null : buddies.get(jid);
    }

    /** All contacts, the signed-in user first. */
    public List<ZoomBuddy> getAllBuddies() {
        return new ArrayList<>(buddies.values());
    }

    /** Makes a group run by the admin (a member too) with the given contacts as members. */
    public ZoomGroup createGroup(String groupId, String name, String desc, IMProtos.zGroupProperty property,
                                 String adminJid, List<String> memberJids) {
        ZoomGroup group = new ZoomGroup(name, desc, property);
        group.addMember(adminJid, true);
        for (String jid : memberJids) {
            group.addMember(jid, false);
        }
        groups.put(groupId, group);
        return group;
    }

    public ZoomGroup getGroupById(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    /** The account setting that decides whether public channels may hold external contacts. */
    public boolean isAllowAddExternalContactToPublicRoom() {
        return allowAddExternalContactToPublicRoom;
    }

    public void setAllowAddExternalContactToPublicRoom(boolean allow) {
        this.allowAddExternalContactToPublicRoom = allow;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Sends a change of a group's settings. False when there is no such group (nothing sent);
     * otherwise the answer comes later: 10 when the connection is down, 8 when the user is not an
     * admin of the group, else 0 with the settings applied. A null announcers list keeps the
     * current one; announcers who are not members are dropped.
     */
    public boolean modifyGroupProperty(final String groupId, String name, String desc, boolean isPublic,
                                       boolean isRestrictSameOrg, boolean isNewMemberCanSeeMessageHistory,
                                       boolean isMuc, boolean isExternalUsersCanAddExternalUsers,
                                       int announceType, List<String> announcers) {
        final ZoomGroup group = getGroupById(groupId);
        if (group == null) {
            return false;
        }
        IMProtos.zGroupProperty.Builder builder = IMProtos.zGroupProperty.newBuilder()
                .setIsPublic(isPublic).setIsRestrictSameOrg(isRestrictSameOrg)
                .setIsNewMemberCanSeeMessageHistory(isNewMemberCanSeeMessageHistory).setIsMuc(isMuc)
                .setIsExternalUsersCanAddExternalUsers(isExternalUsersCanAddExternalUsers)
                .setAnnounceType(announceType);
        List<String> kept = new ArrayList<>();
        List<String> requested = announcers != null ? announcers
                : group.getGroupProperty() != null ? group.getGroupProperty().getAnnouncersList() : new ArrayList<String>();
        for (String jid : requested) {
            if (group.getMemberJids().contains(jid) && !kept.contains(jid)) {
                kept.add(jid);
            }
        }
        final IMProtos.zGroupProperty property = builder.addAllAnnouncers(kept).build();
        final boolean sentConnected = connected;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                int result;
                if (!sentConnected) {
                    result = RESULT_DISCONNECTED;
                } else if (!group.isGroupAdmin(myself.getJid())) {
                    result = RESULT_NO_PERMISSION;
                } else {
                    group.setGroupProperty(property);
                    result = RESULT_OK;
                }
                ZoomMessengerUI.getInstance().onGroupAction(result,
                        new GroupAction(groupId), myself.getJid());
            }
        });
        return true;
    }
}
