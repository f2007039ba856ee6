package com.renrira.ssms.helper.youtube;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Plays a YouTube video in the app that handles YouTube links.
 */
public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Context context, String link) {
        // Any app that handles the watch URL opens it, or a browser does.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v="
                + YoutubeHelper.getYoutubeVideoId(link)));
    }
}
