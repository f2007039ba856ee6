package com.renrira.ssms.livestream;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrira.ssms.util.Util;

/**
 * A live lecture on a platform that the app has no SDK for: joining or starting opens its link.
 */
public class LinkLiveStream implements LiveStream {

    @Override
    public void join(Context context, JsonObject liveEventDetail, LiveStreamListener listener) {
        // Joining and starting are the same action here: both open the lecture's link.
        start(context, liveEventDetail, listener);
    }

    @Override
    public void start(Context context, JsonObject liveEventDetail, LiveStreamListener listener) {
        JsonElement link = liveEventDetail.get("link");
        // A missing or JSON-null "link" reaches Util.openLink as null rather than throwing.
        Util.openLink(context, link == null || link.isJsonNull() ? null : link.getAsString());
        // The listener completes as soon as the link is handed off; this class gets no word of
        // when the user leaves.
        listener.onComplete();
    }

    @Override
    public void clearData() {
    }
}
