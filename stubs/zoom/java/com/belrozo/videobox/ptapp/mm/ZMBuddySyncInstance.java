package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

/** Stand-in for the address book synced from the messenger: looks contacts up by JID. */
public final class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance INSTANCE = new ZMBuddySyncInstance();

    private ZMBuddySyncInstance() {
    }

    public static ZMBuddySyncInstance getInsatance() {
        return INSTANCE;
    }

    /** The signed-in messenger's contact with that JID, or null. */
    public IMAddrBookItem getBuddyByJid(String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null) {
            return null;
        }
        ZoomBuddy buddy = messenger.getBuddyWithJID(jid);
        return buddy == null ? null : IMAddrBookItem.fromZoomBuddy(buddy);
    }
}
