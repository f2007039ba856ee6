package com.belrozo.videobox.ptapp.mm;

/** Stand-in for a messenger contact: its JID, display name and whether it is a Zoom Room. */
public final class ZoomBuddy {
    private final String jid;
    private final String screenName;
    private final boolean zoomRoom;

    public ZoomBuddy(String jid, String screenName, boolean zoomRoom) {
        this.jid = jid;
        this.screenName = screenName;
        this.zoomRoom = zoomRoom;
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isZoomRoom() {
        return zoomRoom;
    }
}
