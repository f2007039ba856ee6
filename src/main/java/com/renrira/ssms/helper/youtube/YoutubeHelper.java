package com.renrira.ssms.helper.youtube;

import android.net.Uri;

/**
 * Reads YouTube links.
 */
public final class YoutubeHelper {

    private YoutubeHelper() {
    }

    /** The video id of a youtube.com/watch?v=, youtu.be/ or embed link, or null. */
    public static String getYoutubeVideoId(String link) {
        if (link == null) {
            return null;
        }
        Uri uri = Uri.parse(link);
        String id = uri.getQueryParameter("v");
        if (id == null && uri.getLastPathSegment() != null) {
            id = uri.getLastPathSegment();
        }
        return id;
    }

    public static String getYoutubeVideoThumbnailUrl(String link) {
        return "https://img.youtube.com/vi/" + getYoutubeVideoId(link) + "/0.jpg";
    }
}
