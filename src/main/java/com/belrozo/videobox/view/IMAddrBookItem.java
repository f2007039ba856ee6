/*
 * Immutable pair of a contact's JID and display name, copied once from a messenger buddy or given
 * directly. Because it is Serializable, it can travel in an Intent or Bundle.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/** A contact of the address book, as pickers hand it back: JID and shown name. */
public class IMAddrBookItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String jid;
    private final String screenName;

    public IMAddrBookItem(String jid, String screenName) {
        this.jid = jid;
        this.screenName = screenName;
    }

    /**
     * Copies both values at call time, so later changes to the buddy do not reach this item.
     */
    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        return new IMAddrBookItem(buddy.getJid(), buddy.getScreenName());
    }

    public String getJid() {
        return jid;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Returns only the screen name, so list adapters that show items through toString display the
     * name alone.
     */
    @Override
    public String toString() {
        return screenName;
    }
}
