/*
 * Wraps the JSON object passed as a string extra under "menu_parameters" in an activity's launch
 * intent, and reads typed values from it by key. A missing key yields null, or the caller's
 * default where one is given.
 */
package com.renrira.ssms.common.util;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class MenuParameters {

    public static final String KEY_MENU_PARAM = "menu_parameters";

    private final JsonObject menuParamJson;

    private MenuParameters(JsonObject menuParamJson) {
        this.menuParamJson = menuParamJson;
    }

    /**
     * Returns null when the intent carries no such extra, so callers must check before reading. A
     * string that is not a JSON object makes Gson throw instead.
     */
    public static MenuParameters extractFrom(Activity activity) {
        String menuParameter = activity.getIntent().getStringExtra(KEY_MENU_PARAM);
        if(menuParameter != null) {
            JsonParser parser = new JsonParser();
            JsonObject menuParamJson = parser.parse(menuParameter).getAsJsonObject();
            return new MenuParameters(menuParamJson);
        }
        return null;
    }

    public Integer getInteger(String key) {
        JsonElement element = getElement(key);
        return element != null
                ? element.getAsInt() : null;
    }

    /**
     * The default applies only when the key is absent. A present value that Gson cannot convert
     * throws rather than falling back.
     */
    public Integer getInteger(String key, Integer defaultValue) {
        Integer value = getInteger(key);
        return value != null
                ? value : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value != null
                ? value : defaultValue;
    }

    public String getString(String key) {
        JsonElement element = getElement(key);
        return element != null
                ? element.getAsString() : null;
    }

    /**
     * Tests has() first so that an absent key gives null instead of a lookup result.
     */
    private JsonElement getElement(String key) {
        return menuParamJson.has(key)
                ? menuParamJson.get(key) : null;
    }

}
