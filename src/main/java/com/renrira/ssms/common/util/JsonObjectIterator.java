/*
 * Adapts an iterator of JSON elements into one of JSON objects, converting each element as it is
 * reached.
 */
package com.renrira.ssms.common.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * The objects of a JSON array, one by one.
 */
public class JsonObjectIterator implements Iterator<JsonObject> {
    private final Iterator<JsonElement> elements;

    public JsonObjectIterator(Iterator<JsonElement> elements) {
        this.elements = elements;
    }

    @Override
    public boolean hasNext() {
        return elements.hasNext();
    }

    @Override
    public JsonObject next() {
        // Gson throws IllegalStateException when the element is not an object.
        return elements.next().getAsJsonObject();
    }
}
