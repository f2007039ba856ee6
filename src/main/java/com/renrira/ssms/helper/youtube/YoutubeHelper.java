/*
 * Turns YouTube links into video ids and thumbnail urls, and fetches a video's title from an
 * oEmbed endpoint. getYoutubeVideoId reads the link loosely through Uri, while
 * extractVideoIdFromYoutubeUrl requires a strict pattern.
 */
package com.renrira.ssms.helper.youtube;

import android.net.Uri;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrira.ssms.SchoolApplication;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        // A watch link's v parameter wins, so ".../watch?v=abc&t=5" gives "abc". Otherwise the
        // last path segment is used, so "youtu.be/abc" also gives "abc".
        String id = uri.getQueryParameter("v");
        if (id == null && uri.getLastPathSegment() != null) {
            id = uri.getLastPathSegment();
        }
        return id;
    }

    public static String getYoutubeVideoThumbnailUrl(String link) {
        // A null id from getYoutubeVideoId ends up as the text "null" inside the url.
        return "https://img.youtube.com/vi/" + getYoutubeVideoId(link) + "/0.jpg";
    }

    /**
     * Accepts youtu.be links and youtube.com or youtube-nocookie.com links of the watch, embed,
     * shorts, live and v forms. The id must be exactly 11 letters, digits, underscores or hyphens
     * and must not run on into a twelfth.
     */
    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|live/|v/))([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");

    public static String extractVideoIdFromYoutubeUrl(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        // find searches anywhere in the text, so surrounding text or any scheme is allowed; no
        // match gives null.
        return matcher.find() ? matcher.group(1) : null;
    }

    public static String videoTitle(String videoId) {
        try {
            // The watch url is percent-encoded so that it travels as a single query parameter.
            String watch = URLEncoder.encode("https://www.youtube.com/watch?v=" + videoId, "UTF-8");
            // The endpoint can be overridden in preferences; the public oEmbed url is the default.
            String oembed = PreferencesUtil.readString(SchoolApplication.getContext(), Constants.YOUTUBE_OEMBED_URL,
                    "https://www.youtube.com/oembed");
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    oembed + "?format=json&url=" + watch).openConnection();
            // Connecting and reading each wait at most 5 seconds.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
                return answer.get("title").getAsString();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as a timeout, a reply that is not JSON or a missing title, lands
            // here and yields null.
            return null;
        }
    }
}
