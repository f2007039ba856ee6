/*
 * Checks the screen that turns a YouTube link into a video id and returns it with a title. extract
 * types a link and presses the extract action. The tests cover the link shapes that are accepted,
 * links that are refused, and the rule that OK needs both id and title. When the screen is opened
 * from homework upload, they also check the title lookup against videos the server holds.
 */
package com.renrira.ssms.gallery.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renrira.ssms.R;
import com.renrira.ssms.homework.UploadHomeworkActivity;
import com.renrira.ssms.homework.UploadHomeworkActivityTest;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoIdSelectorActivityTest extends AppTest {

    /**
     * The id field is cleared before each extraction so that the read-back shows only this link's
     * outcome, and a refused link reads as an empty string rather than the previous id.
     */
    private static String extract(VideoIdSelectorActivity selector, String link) {
        ((EditText) selector.findViewById(R.id.video_id)).setText("");
        ((EditText) selector.findViewById(R.id.video_url)).setText(link);
        selector.findViewById(R.id.extract_video_id_action).performClick();
        return ((EditText) selector.findViewById(R.id.video_id)).getText().toString();
    }

    @Test
    public void extractsTheIdOfEachKindOfLinkAndRefusesALinkWithoutOne() {
        VideoIdSelectorActivity selector = open(VideoIdSelectorActivity.class, new Intent());
        // These five shapes all yield the 11-character id: a watch link with extra parameters, v
        // not first in the query, youtu.be with a query, an embed path and a shorts path.
        assertEquals("aqz-KE-bpKQ", extract(selector, "https://www.youtube.com/watch?v=aqz-KE-bpKQ&t=42s"));
        assertEquals("aqz-KE-bpKQ", extract(selector, "https://m.youtube.com/watch?feature=share&v=aqz-KE-bpKQ"));
        assertEquals("ScMzIvxBSi4", extract(selector, "https://youtu.be/ScMzIvxBSi4?si=abc"));
        assertEquals("M7lc1UVf-VE", extract(selector, "https://www.youtube.com/embed/M7lc1UVf-VE"));
        assertEquals("M7lc1UVf-VE", extract(selector, "https://youtube.com/shorts/M7lc1UVf-VE"));

        // A channel link has no id and shows the toast; youtu.be/short, whose path has five
        // characters rather than eleven, is refused too.
        assertEquals("", extract(selector, "https://www.youtube.com/channel/greenvalley"));
        assertEquals("No video id in this link", ShadowToast.getTextOfLatestToast());
        assertEquals("", extract(selector, "https://youtu.be/short"));
    }

    @Test
    public void returnsTheTypedIdWithItsTitleOnlyWhenBothAreGiven() {
        VideoIdSelectorActivity selector = open(VideoIdSelectorActivity.class, new Intent());
        ((EditText) selector.findViewById(R.id.video_id)).setText("aqz-KE-bpKQ");
        selector.findViewById(R.id.ok_button).performClick();
        assertEquals("Enter the video id and its title", ShadowToast.getTextOfLatestToast());
        assertFalse(selector.isFinishing());

        ((EditText) selector.findViewById(R.id.video_title)).setText("Annual day dance");
        selector.findViewById(R.id.ok_button).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals("aqz-KE-bpKQ", result.getStringExtra(VideoIdSelectorActivity.KEY_VIDEO_ID));
        assertEquals("Annual day dance", result.getStringExtra(VideoIdSelectorActivity.KEY_VIDEO_TITLE));
    }

    @Test
    public void aHomeworkVideoLinkGetsTheTitleOfAVideoTheSchoolHolds() {
        // The selector is opened with the intent that the homework upload screen builds for its
        // youtube_video choice, which is the context where titles are looked up.
        UploadHomeworkActivity upload = UploadHomeworkActivityTest.openForClass5A("upload_homework", UploadHomeworkActivity.class);
        VideoIdSelectorActivity selector = open(VideoIdSelectorActivity.class, UploadHomeworkActivityTest.choose(upload, 1, R.id.youtube_video));
        EditText title = selector.findViewById(R.id.video_title);
        extract(selector, "https://youtu.be/ScMzIvxBSi4");
        // For an id the server knows, the title field fills in after extract returns; for an
        // unknown id it is emptied again, hence both waits.
        waitFor(() -> "Prize distribution".equals(title.getText().toString()));
        extract(selector, "https://youtu.be/unknownvid1");
        waitFor(() -> title.getText().length() == 0);
    }
}
