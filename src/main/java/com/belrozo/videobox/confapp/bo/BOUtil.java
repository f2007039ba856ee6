package com.belrozo.videobox.confapp.bo;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/** Breakout-room helpers over the conference engine. */
public final class BOUtil {
    private BOUtil() {
    }

    /**
     * The name of the breakout room that holds the user in the given conference instance
     * (1 the main conference); "" when not in a conference or not in a room.
     */
    public static String getMyBOMeetingName(int confInstType) {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmConfContext context = confMgr.getConfContext(confInstType);
        CmmUser me = confMgr.getMyself();
        // A missing context or user gives "", never null, so callers can show or compare the
        // result directly.
        if (context == null || me == null) {
            return "";
        }
        String name = context.getBOMeetingNameByUser(me.getNodeId());
        // A null name from the engine also becomes "".
        return name == null ? "" : name;
    }
}
