/*
 * Tests the received-letters diary as a staff user. The list loads three letters, and a search
 * filters them through the activity's search view, showing a no-result message when nothing
 * matches. When a full page of search results is followed by an empty page, that message is not
 * shown. Opening a letter shows its attachments, downloads one and opens its image in the album
 * viewer. openDiary signs in, opens the screen from its menu and waits for the three letters, so
 * each test starts from that loaded list.
 */
package com.renrira.ssms.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayout;
import com.renrira.ssms.R;
import com.renrira.ssms.gallery.image.ScrollableAlbumPhotosViewActivity;
import com.renrira.ssms.letter.adapters.LetterDiaryListAdapter;
import com.renrira.ssms.testing.AppTest;
import com.renrira.ssms.util.FileFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterDiaryActivityTest extends AppTest {

    private LetterDiaryActivity openDiary() {
        signIn("staff", "staff123");
        LetterDiaryActivity diary = open(LetterDiaryActivity.class, tapMenu("letter_diary"));
        waitFor(() -> adapter(diary).getItemCount() == 3);
        return diary;
    }

    private static LetterDiaryListAdapter adapter(LetterDiaryActivity diary) {
        // The adapter is read off the RecyclerView so the tests can inspect its items and count
        // directly.
        return (LetterDiaryListAdapter) ((RecyclerView) diary.findViewById(R.id.letter_diary_list_rv)).getAdapter();
    }

    @Test
    public void searchesTheReceivedLettersAndSaysWhenNoneMatch() {
        LetterDiaryActivity diary = openDiary();
        LetterDiaryListAdapter adapter = adapter(diary);
        assertEquals("Board exam centre allotment", adapter.getItem(0).getSubject());

        shadowOf(diary).clickMenuItem(R.id.action_search);
        // setQuery is called with submit false and still filters the list, so the search reacts to
        // typed text, not only to submission.
        diary.searchView.setQuery("WATER", false);
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("District Education Officer", adapter.getItem(0).getLetter_from());

        diary.searchView.setQuery("fireworks", false);
        TextView noResult = diary.findViewById(R.id.no_result);
        // Results come back asynchronously, so the message is waited for rather than checked at
        // once.
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals("No Results Found For 'fireworks'", noResult.getText().toString());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void aSearchWhoseMatchesFillAPageSaysNothingOfNoneWhenItsNextPageIsEmpty() {
        LetterDiaryActivity diary = openDiary();
        addCopies("letters", 0, 10, 19);
        LetterDiaryListAdapter adapter = adapter(diary);
        shadowOf(diary).clickMenuItem(R.id.action_search);
        diary.searchView.setQuery("allotment", false);
        waitFor(() -> adapter.getItemCount() == 10);
        // A one-element array lets the anonymous observer set a flag that the waitFor lambda can
        // read.
        boolean[] nextPageCame = new boolean[1];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                nextPageCame[0] = true; // its loading row goes as the page comes
            }
        });

        ((RecyclerView) diary.findViewById(R.id.letter_diary_list_rv)).scrollToPosition(9);
        waitFor(() -> nextPageCame[0]);
        // The count stays at 10 once the empty page arrives, and the no-result view, checked next,
        // stays gone.
        assertEquals(10, adapter.getItemCount());
        assertEquals(View.GONE, diary.findViewById(R.id.no_result).getVisibility());
    }

    @Test
    public void aLetterShowsItsAttachmentsDownloadsThemAndGathersItsImagesIntoTheAlbum() {
        LetterDiaryActivity diary = openDiary();
        ((RecyclerView) diary.findViewById(R.id.letter_diary_list_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        LetterDiaryDetailActivity detail = open(LetterDiaryDetailActivity.class, nextStartedActivity());
        FlexboxLayout attachments = detail.findViewById(R.id.attachments);
        waitFor(() -> attachments.getChildCount() == 2);
        assertEquals("RO", ((TextView) detail.findViewById(R.id.icon)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.is_replied).getVisibility());

        Button download = attachments.getChildAt(0).findViewById(R.id.download);
        assertEquals("Download", download.getText().toString());
        download.performClick();
        // The button text changes to Open once the download completes, and that change is what the
        // wait watches.
        waitFor(() -> "Open".contentEquals(download.getText()));
        assertTrue(FileFinder.findFile(detail, "allotment.pdf", "application/pdf", 11, "Letter Attachments"));

        attachments.getChildAt(0).findViewById(R.id.image).performClick();
        Intent album = nextStartedActivity();
        ScrollableAlbumPhotosViewActivity viewer = open(ScrollableAlbumPhotosViewActivity.class, album);
        // The letter has two attachments, but the album has one page, so only the image attachment
        // is gathered into it.
        assertEquals(1, ((ViewPager2) viewer.findViewById(R.id.album_photos_pager)).getAdapter().getItemCount());
        assertEquals("centre-map.png", viewer.getSupportActionBar().getTitle());
    }
}
