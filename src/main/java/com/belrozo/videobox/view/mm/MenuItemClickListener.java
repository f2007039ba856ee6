package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import us.zoom.androidlib.widget.ZMMenuAdapter;

/**
 * Dialog click handler that maps the clicked position to a menu item and passes it, with the
 * string captured at construction, to MessageMenuHelper.handleMenuItem.
 */
final class MenuItemClickListener implements DialogInterface.OnClickListener {
    final MessageMenuHelper this$0;
    final ZMMenuAdapter val$a;
    final String val$b;

    MenuItemClickListener(MessageMenuHelper messagemenuhelper, ZMMenuAdapter zmmenuadapter, String s) {
        this$0 = messagemenuhelper;
        val$a = zmmenuadapter;
        val$b = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The dialog index is used directly as the adapter position, so the dialog must list the
        // adapter's items in the same order.
        MessageMenuHelper.MenuItem menuitem = (MessageMenuHelper.MenuItem)val$a.getItem(i);
        MessageMenuHelper.handleMenuItem(this$0, menuitem, val$b);
    }
}
