/*
 * Robolectric test of the visitors screen that loads two visitors and filters them to the one
 * still inside. It then drives a swipe straight through SwipeToTagCallback, as the list's
 * ItemTouchHelper would, and expects the row to leave the list and the visitor's server record to
 * gain an out_time.
 */
package com.renrira.ssms.visitor_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.extended.SwipeToTagCallback;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisitorsActivityTest extends AppTest {

    @Test
    public void aFullSwipeOnAVisitorInsideLetsThemOutOnTheServer() {
        signIn("staff", "staff123");
        VisitorsActivity screen = open(VisitorsActivity.class, tapMenu("visitors"));
        RecyclerView list = screen.findViewById(R.id.visitors_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        shadowOf(screen).clickMenuItem(R.id.action_inside_only);
        assertEquals(1, list.getAdapter().getItemCount());
        // The filter's count is checked at once, and idling the looper then lets the RecyclerView
        // lay out the remaining row so its view holder can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder sunita = list.findViewHolderForAdapterPosition(0);

        // What the list's ItemTouchHelper does with a swipe past the maximum and the release.
        SwipeToTagCallback swipe = new SwipeToTagCallback(screen);
        // A dX of 10000 pixels goes far past any row width, and the final true marks the finger as
        // still down.
        swipe.onChildDraw(new Canvas(), list, sunita, 10000f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertFalse(sunita.itemView.isActivated());
        // clearView is the release after the drag, and only after it does the row leave the
        // filtered list.
        swipe.clearView(list, sunita);
        assertEquals(0, list.getAdapter().getItemCount());

        JsonObject visitor = server.db().getAsJsonArray("visitors").get(1).getAsJsonObject();
        // The server update is asynchronous, so the test waits for out_time on the second stored
        // visitor before checking that it is the swiped one.
        waitFor(() -> visitor.has("out_time"));
        assertEquals("Sunita Joshi", visitor.get("name").getAsString());
    }
}
