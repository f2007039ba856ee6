package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/** A contact of the address book, as pickers hand it back: JID, shown name and Zoom-Room flag. */
public class IMAddrBookItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String jid;
    private final String screenName;
    private final boolean zoomRoom;

    public IMAddrBookItem(String jid, String screenName, boolean zoomRoom) {
        this.jid = jid;
        this.screenName = screenName;
        this.zoomRoom = zoomRoom;
    }

    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        return new IMAddrBookItem(buddy.getJid(), buddy.getScreenName(), buddy.isZoomRoom());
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

    @Override
    public String toString() {
        return screenName;
    }
}
