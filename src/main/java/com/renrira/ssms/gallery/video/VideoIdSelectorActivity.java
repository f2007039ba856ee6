/*
 * Collects a video id and title and hands them back to the calling activity as result extras. The
 * id can be typed in, or parsed from a pasted URL by YoutubeHelper, which then starts a background
 * fetch of the title into the title field; the title button fetches a title for whatever id is
 * typed. OK returns RESULT_OK only when both fields are non-blank, and cancel returns
 * RESULT_CANCELED with no data.
 */
package com.renrira.ssms.gallery.video;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.helper.youtube.YoutubeHelper;
import com.renrira.ssms.util.Util;

public class VideoIdSelectorActivity extends BaseActivity {

    /**
     * Public so the caller can read the id and title extras of the OK result with these same keys.
     */
    public static final String KEY_VIDEO_ID = "video_id";
    public static final String KEY_VIDEO_TITLE = "video_title";

    private EditText videoIdEditTxt;
    private EditText videoTitleEditTxt;
    private EditText youtubeVideoUrlEditTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_id_selector);
        setupToolbar("Select Youtube Video", null, true);

        videoIdEditTxt = findViewById(R.id.video_id);
        videoTitleEditTxt = findViewById(R.id.video_title);
        youtubeVideoUrlEditTxt = findViewById(R.id.video_url);

        View videoTitleAction = findViewById(R.id.extract_video_title);
        View videoIdAction = findViewById(R.id.extract_video_id_action);
        View okBtn = findViewById(R.id.ok_button);
        View cancelBtn = findViewById(R.id.cancel_button);

        // Blank fields block OK, so a RESULT_OK result always carries an id and a title with
        // visible characters.
        okBtn.setOnClickListener(v -> {
            if (!arePreConditionsMet()) {
                Util.showToast(v.getContext(), getString(R.string.video_id_and_title_required));
                return;
            }
            setResult(RESULT_OK, getActivityResultData());
            finish();
        });

        cancelBtn.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        videoIdAction.setOnClickListener(v -> extractDetailAndUpdateView());

        // Skips URL parsing and fetches the title for the id already in the field; an id of only
        // spaces is rejected with a toast.
        videoTitleAction.setOnClickListener(v -> {
            String videoId = videoIdEditTxt.getText().toString();
            if (videoId.trim().length() == 0) {
                Util.showToast(this, getString(R.string.video_id_required));
                return;
            }
            // A new task is built on each click because an AsyncTask instance can run only once.
            VideoTitleTask videoTitleTask = new VideoTitleTask(videoId);
            videoTitleTask.extractInto(videoTitleEditTxt);
        });

    }


    /**
     * Checks trimmed text, so "  " counts as empty, while the extras keep the untrimmed text.
     */
    private boolean arePreConditionsMet() {
        String videoId = videoIdEditTxt.getText().toString();
        String videoTitle = videoTitleEditTxt.getText().toString();
        return (videoId.trim().length() != 0 && videoTitle.trim().length() != 0);
    }

    private Intent getActivityResultData() {
        Intent data = new Intent();
        data.putExtra(KEY_VIDEO_ID, videoIdEditTxt.getText().toString());
        data.putExtra(KEY_VIDEO_TITLE, videoTitleEditTxt.getText().toString());
        return data;
    }

    /**
     * A blank URL and a URL yielding a null id get different toasts and change neither field;
     * otherwise the id field is overwritten and the title is fetched asynchronously.
     */
    private void extractDetailAndUpdateView() {
        String videoUrl = youtubeVideoUrlEditTxt.getText().toString();
        if (videoUrl.trim().length() > 0) {
            String videoId = YoutubeHelper.extractVideoIdFromYoutubeUrl(videoUrl);
            if (videoId == null) {
                Util.showToast(this, getString(R.string.video_id_not_found));
                return;
            }
            videoIdEditTxt.setText(videoId);

            VideoTitleTask videoTitleTask = new VideoTitleTask(videoId);
            videoTitleTask.extractInto(videoTitleEditTxt);
        } else {
            Util.showToast(this, getString(R.string.enter_valid_video_url));
        }
    }

    /**
     * Static, so it keeps no implicit reference to the activity, only to the TextView it is given.
     */
    static class VideoTitleTask extends AsyncTask<Void, Void, Void> {

        private final String videoId;
        private TextView textView;
        private String videoTitle;

        private VideoTitleTask(String videoId) {
            this.videoId = videoId;
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Runs off the main thread; the result is stored in a field for onPostExecute to read.
            videoTitle = YoutubeHelper.videoTitle(videoId);
            return null;
        }

        /**
         * The view is stored before execute() so onPostExecute can find it; calling this twice on
         * one task throws, since execute() may run only once.
         */
        public void extractInto(TextView textView) {
            this.textView = textView;
            this.execute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, where the view may be touched, and writes whatever title
            // the helper returned.
            textView.setText(videoTitle);
        }
    }
}
