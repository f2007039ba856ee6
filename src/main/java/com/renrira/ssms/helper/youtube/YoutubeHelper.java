package com.renrira.ssms.helper.youtube;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * YouTube video ids and titles.
 */
public final class YoutubeHelper {
    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/|live/|v/))([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");

    private YoutubeHelper() {
    }

    /**
     * The video id of a YouTube link (watch, youtu.be, embed, shorts or live), or null when the
     * link names none.
     */
    public static String extractVideoIdFromYoutubeUrl(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * The video's title from YouTube's oEmbed answer, or null when it can't be had. Blocks: call
     * it off the main thread.
     */
    public static String videoTitle(String videoId) {
        try {
            String watch = URLEncoder.encode("https://www.youtube.com/watch?v=" + videoId, "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://www.youtube.com/oembed?format=json&url=" + watch).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
                return answer.get("title").getAsString();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
