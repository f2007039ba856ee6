package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for a messenger group (channel): name, description, settings, members and admins. */
public final class ZoomGroup {
    private final String groupName;
    private final String groupDesc;
    private final List<String> memberJids = new ArrayList<>();
    private final List<String> adminJids = new ArrayList<>();
    private IMProtos.zGroupProperty property;

    ZoomGroup(String groupName, String groupDesc, IMProtos.zGroupProperty property) {
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.property = property;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public IMProtos.zGroupProperty getGroupProperty() {
        return property;
    }

    public List<String> getMemberJids() {
        return Collections.unmodifiableList(memberJids);
    }

    public boolean isGroupAdmin(String jid) {
        return adminJids.contains(jid);
    }

    void setGroupProperty(IMProtos.zGroupProperty property) {
        this.property = property;
    }

    void addMember(String jid, boolean admin) {
        if (!memberJids.contains(jid)) {
            memberJids.add(jid);
        }
        if (admin && !adminJids.contains(jid)) {
            adminJids.add(jid);
        }
    }
}
