/*
 * Tests the dispatched-letters register as a staff user. It pages by offset, twenty letters at a
 * time, without repeating any. A search that fails stops its progress indicator. The detail screen
 * shows a letter's addressee, initials icon and attachment. The list and the search go through the
 * screen's menu and search view, while the detail screen is opened directly with a letter_pk
 * extra.
 */
package com.renrira.ssms.letter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.renrira.ssms.R;
import com.renrira.ssms.letter.adapters.LetterDispatchListAdapter;
import com.renrira.ssms.letter.model.Letter;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class LetterDispatchDiaryActivityTest extends AppTest {

    @Test
    public void pagesTheDispatchedLettersTwentyAtATimeByOffset() {
        addCopies("dispatched_letters", 1, 10, 33);
        signIn("staff", "staff123");
        LetterDispatchDiaryActivity register = open(LetterDispatchDiaryActivity.class, tapMenu("letter_dispatch"));
        RecyclerView list = register.findViewById(R.id.letter_dispatch_list_rv);
        LetterDispatchListAdapter adapter = (LetterDispatchListAdapter) list.getAdapter();
        // The first page fills exactly twenty items.
        waitFor(() -> adapter.getItemCount() == 20);

        list.scrollToPosition(19);
        // The data set can hold null entries, so only non-null letters are counted; reaching 25
        // means the second page has arrived.
        waitFor(() -> adapter.getDataSet().stream().filter(Objects::nonNull).count() == 25);
        // Twenty-five distinct pks across both pages shows the offset paging returned no letter
        // twice.
        assertEquals(25, adapter.getDataSet().stream().filter(Objects::nonNull).mapToLong(Letter::getPk).distinct().count());
        assertEquals("Reply on exam centre", adapter.getItem(0).getSubject());
        assertEquals(2, adapter.getItem(24).getPk());
    }

    @Test
    public void aSearchThatFailsStopsItsProgressIndicator() {
        signIn("staff", "staff123");
        LetterDispatchDiaryActivity register = open(LetterDispatchDiaryActivity.class, tapMenu("letter_dispatch"));
        LetterDispatchListAdapter adapter = (LetterDispatchListAdapter) ((RecyclerView) register.findViewById(R.id.letter_dispatch_list_rv)).getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);

        // Putting the fake server offline makes the search request fail.
        server.setOffline(true);
        shadowOf(register).clickMenuItem(R.id.action_search);
        register.searchView.setQuery("exam", false);
        LinearProgressIndicator indicator = register.findViewById(R.id.progressIndicator);
        // The indicator is visible as soon as the query is set, before the failure is handled.
        assertEquals(View.VISIBLE, indicator.getVisibility());
        waitFor(() -> {
            // Each poll advances the main looper by 100 ms so that work posted with a delay gets
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return indicator.getVisibility() != View.VISIBLE;
        });
    }

    @Test
    public void aDispatchedLetterShowsItsAddresseeAndAttachment() {
        signIn("staff", "staff123");
        LetterDispatchDiaryDetailActivity detail = open(LetterDispatchDiaryDetailActivity.class,
                new Intent().putExtra("letter_pk", 1L));
        FlexboxLayout attachments = detail.findViewById(R.id.attachments);
        waitFor(() -> attachments.getChildCount() == 1);
        assertEquals("to Regional Office CBSE(Ajmer)", ((TextView) detail.findViewById(R.id.letter_to)).getText().toString());
        assertEquals("AS", ((TextView) detail.findViewById(R.id.icon)).getText().toString());
        assertEquals("rooms.png", ((TextView) attachments.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
