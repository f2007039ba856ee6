package com.belrozo.videobox.confapp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the conference engine: the conference the user is in (its context, kept per
 * conference instance, 1 being the main conference) and the user themself.
 */
public final class ConfMgr {
    /** The main conference instance. */
    public static final int CONF_INST_MAIN = 1;

    private static final ConfMgr INSTANCE = new ConfMgr();

    private final Map<Integer, CmmConfContext> contexts = new LinkedHashMap<>();
    private CmmUser myself;

    private ConfMgr() {
    }

    public static ConfMgr getInstance() {
        return INSTANCE;
    }

    /** Enters a conference as the given user. */
    public void joinConference(CmmConfContext context, CmmUser me) {
        contexts.clear();
        contexts.put(CONF_INST_MAIN, context);
        myself = me;
    }

    /** Leaves the conference: no context and no user remain. */
    public void leaveConference() {
        contexts.clear();
        myself = null;
    }

    public CmmConfContext getConfContext() {
        return getConfContext(CONF_INST_MAIN);
    }

    public CmmConfContext getConfContext(int confInstType) {
        return contexts.get(confInstType);
    }

    public CmmUser getMyself() {
        return myself;
    }

    public boolean isViewOnlyMeeting() {
        CmmConfContext context = getConfContext();
        return context != null && context.isViewOnlyMeeting();
    }
}
