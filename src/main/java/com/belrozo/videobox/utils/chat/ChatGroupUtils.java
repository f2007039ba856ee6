package com.belrozo.videobox.utils.chat;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

/** Helpers that read a chat group's settings from the signed-in messenger. */
public final class ChatGroupUtils {
    private ChatGroupUtils() {
    }

    /**
     * The JIDs allowed to post besides the admins when the group's announce type is 2; null when
     * there is no messenger, group or settings.
     */
    public static List<String> getAnnouncerJids(String groupId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null) {
            return null;
        }
        // An unknown id gives null, the same as a missing messenger.
        ZoomGroup group = messenger.getGroupById(groupId);
        if (group == null) {
            return null;
        }
        IMProtos.zGroupProperty property = group.getGroupProperty();
        // A new list, so callers may change it. An empty list means the settings name no
        // announcers, which is unlike null.
        return property == null ? null : new ArrayList<>(property.getAnnouncersList());
    }
}
