package com.belrozo.videobox.view.mm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;

/**
 * The long-press menu of a chat message: lists the given items in a dialog; the chosen one is
 * carried out on the message's text (copy to the clipboard, share to another app) and then passed
 * to the listener, which handles the other actions.
 */
public class MessageMenuHelper {
    public static final int ACTION_COPY = 1;
    public static final int ACTION_SHARE = 2;

    private final Context context;
    private final OnMenuItemSelectedListener listener;

    public MessageMenuHelper(Context context, OnMenuItemSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows the items for the message with that text. */
    public ZMAlertDialog showMenu(String messageText, List<MenuItem> items) {
        ZMMenuAdapter<MenuItem> adapter = new ZMMenuAdapter<>(context);
        // Items appear in the given order.
        for (MenuItem item : items) {
            adapter.addItem(item);
        }
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(context)
                .setAdapter(adapter, new MenuItemClickListener(this, adapter, messageText))
                .create();
        dialog.show();
        return dialog;
    }

    static void handleMenuItem(MessageMenuHelper helper, MenuItem item, String messageText) {
        // Without an item nothing happens, and the listener is not called either.
        if (item == null) {
            return;
        }
        if (item.getAction() == ACTION_COPY) {
            ClipboardManager clipboard = (ClipboardManager) helper.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Without a clipboard service nothing is copied, but the listener is still told.
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("message", messageText));
            }
        } else if (item.getAction() == ACTION_SHARE) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, messageText);
            // The item's label becomes the chooser's title.
            Intent chooser = Intent.createChooser(send, item.getLabel());
            // NEW_TASK lets the chooser start when the context is not an activity; without it such
            // a start throws.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            helper.context.startActivity(chooser);
        }
        // The listener is called after copy or share, for every item including those two, so it
        // must not repeat them.
        if (helper.listener != null) {
            helper.listener.onMenuItemSelected(item, messageText);
        }
    }

    /** One entry of the menu: an action code and its label. */
    public static class MenuItem {
        private final int action;
        private final String label;

        public MenuItem(int action, String label) {
            this.action = action;
            this.label = label;
        }

        public int getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            // Views that show an item by its toString display the label.
            return label;
        }
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(MenuItem item, String messageText);
    }
}
