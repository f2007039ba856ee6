package com.belrozo.videobox.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A chat message laid out by a template (as bots send them): a head with a title and an optional
 * sub-title, and a body of items, each a "message" with text or "fields" with key/value pairs.
 * <pre>
 * {"head": {"text": "Build 42", "sub_head": {"text": "main"}},
 *  "body": [{"type": "message", "text": "Passed"},
 *           {"type": "fields", "items": [{"key": "Time", "value": "3 min"}]}]}
 * </pre>
 */
public class MessageTemplate {
    private final Head head;
    private final List<BodyItem> body;

    private MessageTemplate(Head head, List<BodyItem> body) {
        this.head = head;
        // A read-only view over a list that fromJson keeps no other reference to, so the body
        // cannot change after construction.
        this.body = Collections.unmodifiableList(body);
    }

    /**
     * Reads a template; null when the object has neither a head nor a body. A value of the wrong
     * JSON kind throws (the parser turns that into null).
     */
    public static MessageTemplate fromJson(JsonObject root) {
        if (root == null) {
            return null;
        }
        Head head = null;
        if (root.has("head")) {
            JsonObject headObj = root.getAsJsonObject("head");
            String subHead = null;
            if (headObj.has("sub_head")) {
                subHead = string(headObj.getAsJsonObject("sub_head"), "text");
            }
            // A head object without "text" still makes a Head, with null text, so {"head": {}}
            // yields a template.
            head = new Head(string(headObj, "text"), subHead);
        }
        List<BodyItem> body = new ArrayList<>();
        if (root.has("body")) {
            // Items keep their JSON order. An element that is not an object throws.
            for (JsonElement el : root.getAsJsonArray("body")) {
                body.add(BodyItem.fromJson(el.getAsJsonObject()));
            }
        }
        // A template with no head and an empty or missing "body" counts as empty and gives null,
        // even when "body" is present as [].
        if (head == null && body.isEmpty()) {
            return null;
        }
        return new MessageTemplate(head, body);
    }

    /** The head, or null when the template has only a body. */
    public Head getHead() {
        return head;
    }

    public List<BodyItem> getBody() {
        return body;
    }

    private static String string(JsonObject obj, String name) {
        JsonElement el = obj.get(name);
        // A missing member and a JSON null both give null. A number or boolean comes back as its
        // text, so 42 gives "42".
        return el == null || el.isJsonNull() ? null : el.getAsString();
    }

    public static final class Head {
        private final String text;
        private final String subHeadText;

        Head(String text, String subHeadText) {
            this.text = text;
            this.subHeadText = subHeadText;
        }

        public String getText() {
            return text;
        }

        public String getSubHeadText() {
            return subHeadText;
        }
    }

    public static final class BodyItem {
        private final String type;
        private final String text;
        private final List<Field> fields;

        private BodyItem(String type, String text, List<Field> fields) {
            this.type = type;
            this.text = text;
            this.fields = Collections.unmodifiableList(fields);
        }

        static BodyItem fromJson(JsonObject obj) {
            List<Field> fields = new ArrayList<>();
            // Without "items" the list is empty. This holds whatever the type is, including
            // "message".
            if (obj.has("items")) {
                JsonArray items = obj.getAsJsonArray("items");
                for (JsonElement el : items) {
                    JsonObject item = el.getAsJsonObject();
                    fields.add(new Field(string(item, "key"), string(item, "value")));
                }
            }
            // The type is kept as read and is never checked, so any value passes.
            return new BodyItem(string(obj, "type"), string(obj, "text"), fields);
        }

        /** "message", "fields" or another type the template names. */
        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public List<Field> getFields() {
            return fields;
        }
    }

    public static final class Field {
        private final String key;
        private final String value;

        Field(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
