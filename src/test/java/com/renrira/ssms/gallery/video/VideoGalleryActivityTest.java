/*
 * Checks the video gallery. Albums are listed newest first, and tapping one opens a dialog of its
 * videos. Tapping a video then starts an activity whose data is that video's YouTube watch link.
 */
package com.renrira.ssms.gallery.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryActivityTest extends AppTest {

    @Test
    public void listsTheAlbumsNewestFirstAndPlaysTheChosenVideo() {
        signIn("staff", "staff123");
        VideoGalleryActivity gallery = open(VideoGalleryActivity.class, new Intent().putExtra("menu_name", "Video Gallery"));
        // The album list is reached as the first child of the activity's content frame rather than
        // by a view id.
        ListView albums = (ListView) ((FrameLayout) gallery.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> albums.getAdapter() != null);
        assertEquals("Science Fair (1 videos, 14 Aug 2026)", albums.getAdapter().getItem(0));

        albums.performItemClick(null, 1, 1);
        // The video dialog appears only after the album is tapped and its videos are ready, so the
        // wait covers both the dialog and its list view.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ListView videos = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Prize distribution", videos.getAdapter().getItem(1));
        videos.performItemClick(null, 1, 1);
        assertEquals("https://www.youtube.com/watch?v=ScMzIvxBSi4", nextStartedActivity().getDataString());
    }
}
