/*
 * Parses a JSON string into a MessageTemplate with Gson. Returns null for null or empty text, for
 * a root that is not an object (an array or plain value), and for any exception during parsing or
 * building, whose message is logged.
 */
package com.belrozo.videobox.message.template;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.belrozo.videobox.message.MessageTemplate;

import us.zoom.androidlib.util.ZMLog;

public final class MessageTemplateParser {
    private static final String TAG = "MessageTemplateParse";

    public static MessageTemplate parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JsonElement rootEl = new JsonParser().parse(text);
            if (rootEl.isJsonObject()) {
                JsonObject root = rootEl.getAsJsonObject();
                return MessageTemplate.fromJson(root);
            }
        } catch (Exception e) {
            ZMLog.e(TAG, e.getMessage());
        }
        return null;
    }

}
