/*
 * Routes a dialog menu tap to MessageMenuHelper.handleMenuItem, passing the tapped adapter item
 * with the stored message text.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import us.zoom.androidlib.widget.ZMMenuAdapter;

final class MenuItemClickListener implements DialogInterface.OnClickListener {
    final MessageMenuHelper helper;
    final ZMMenuAdapter menuAdapter;
    final String messageText;

    MenuItemClickListener(MessageMenuHelper helper, ZMMenuAdapter menuAdapter, String messageText) {
        this.helper = helper;
        this.menuAdapter = menuAdapter;
        this.messageText = messageText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which index serves as the adapter position; the cast throws ClassCastException if
        // the adapter holds anything but MessageMenuHelper.MenuItem entries.
        MessageMenuHelper.MenuItem menuItem = (MessageMenuHelper.MenuItem)menuAdapter.getItem(which);
        MessageMenuHelper.handleMenuItem(helper, menuItem, messageText);
    }
}
