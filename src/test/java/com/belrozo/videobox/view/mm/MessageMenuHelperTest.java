/*
 * Covers the long-press message menu. MessageMenuHelper shows the given items in a ZMAlertDialog.
 * A tapped row closes the dialog and passes that item and the message text to the callback.
 * MenuItemClickListener maps a dialog position straight to the adapter item at that index.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMMenuAdapter;

/** MenuItemClickListener: a tap on a menu row carries out that row's item on the message. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuHelperTest {

    @Test
    public void theTappedRowIsCarriedOutOnTheMessage() {
        Activity activity = Robolectric.setupActivity(androidx.appcompat.app.AppCompatActivity.class);
        List<Object[]> chosen = new ArrayList<>();
        MessageMenuHelper helper = new MessageMenuHelper(activity, (item, text) -> chosen.add(new Object[]{item, text}));
        MessageMenuHelper.MenuItem copy = new MessageMenuHelper.MenuItem(MessageMenuHelper.ACTION_COPY, "Copy");
        MessageMenuHelper.MenuItem reply = new MessageMenuHelper.MenuItem(7, "Reply");

        // Items go in as reply then copy, so row 1 is copy.
        ZMAlertDialog dialog = helper.showMenu("Exams start on Monday", Arrays.asList(reply, copy));
        // Lets the dialog finish showing before its list is read.
        ShadowLooper.idleMainLooper();
        ListView rows = (ListView) shadowOf(dialog).getView();
        assertEquals(2, rows.getCount());
        shadowOf(rows).performItemClick(1);

        assertFalse(dialog.isShowing());
        assertEquals(1, chosen.size());
        assertSame(copy, chosen.get(0)[0]);
        assertEquals("Exams start on Monday", chosen.get(0)[1]);
        // The callback only records the item and text, so the clipboard text shows the copy action
        // is carried out by the helper itself.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Exams start on Monday", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theDialogPositionPicksTheAdapterItem() {
        Activity activity = Robolectric.setupActivity(androidx.appcompat.app.AppCompatActivity.class);
        List<MessageMenuHelper.MenuItem> chosen = new ArrayList<>();
        MessageMenuHelper helper = new MessageMenuHelper(activity, (item, text) -> chosen.add(item));
        ZMMenuAdapter<MessageMenuHelper.MenuItem> adapter = new ZMMenuAdapter<>(activity);
        MessageMenuHelper.MenuItem first = new MessageMenuHelper.MenuItem(5, "Pin");
        MessageMenuHelper.MenuItem second = new MessageMenuHelper.MenuItem(6, "Forward");
        adapter.addItem(first);
        adapter.addItem(second);

        // The dialog argument may be null here, so the listener depends only on the position, and
        // position 1 selects the second added item.
        new MenuItemClickListener(helper, adapter, "hello").onClick(null, 1);

        assertEquals(Arrays.asList(second), chosen);
    }
}
