package com.renrira.ssms.livestream;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * A platform that live lectures run on: joins or starts one from the live details that the
 * server's join or start answer carries.
 */
public interface LiveStream {

    /**
     * Ends by calling listener.onComplete once the user has left the lecture or could not join it.
     */
    void join(Context context, JsonObject liveEventDetail, LiveStreamListener listener);

    /**
     * Takes the same live details as join and reports through the listener the same way.
     */
    void start(Context context, JsonObject liveEventDetail, LiveStreamListener listener);

    /** Lets go of what a join left registered. */
    void clearData();

    /** Hears that the user is done with the live lecture: left it, or could not join it. */
    interface LiveStreamListener {
        void onComplete();
    }
}
