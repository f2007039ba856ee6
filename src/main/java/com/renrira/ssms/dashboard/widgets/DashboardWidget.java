/*
 * Base for dashboard cards built from two JSON objects: the widget configuration and the data
 * payload. The constructor stores both and pulls an "options" object from the configuration.
 * addToContainerView appends the subclass's view only when shouldShowWidget agrees, and
 * getWidgetData picks the payload entry named by the configuration's "id".
 */
package com.renrira.ssms.dashboard.widgets;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public abstract class DashboardWidget {

    public static final String KEY_OPTIONS = "options";
    private final JsonObject widget;
    private JsonObject data;

    private JsonObject options;

    public DashboardWidget(JsonObject widget, JsonObject data) {
        this.widget = widget;
        // setData can be overridden and runs here, before the subclass constructor body, so an
        // override must not depend on subclass state set later.
        setData(data);
        // The configuration must be non-null at this point; an "options" value that is not an
        // object leaves options null.
        JsonElement jsonElement = widget.get(KEY_OPTIONS);
        if (jsonElement!= null && jsonElement.isJsonObject()){
            options = jsonElement.getAsJsonObject();
        }
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public JsonObject getOptions() {
        return options;
    }

    public void setOptions(JsonObject options) {
        this.options = options;
    }

    public void addToContainerView(ViewGroup viewGroup) {
        if (shouldShowWidget()) {
            viewGroup.addView(provideViewFor(viewGroup));
        }
    }

    protected abstract View provideViewFor(ViewGroup parentViewGroup);

    protected boolean shouldShowWidget() {
        return true;
    }

    public JsonObject getWidget() {
        return widget;
    }

    @Deprecated
    public JsonObject getData() {
        return data;
    }

    public JsonObject getWidgetData() {
        // Without an "id" the lookup key is the empty string. A missing entry or null payload
        // yields a fresh empty object, so callers never get null, but writes to that object are
        // not kept.
        String id = "";
        if (this.widget != null && this.widget.has("id")) {
            id = this.widget.get("id").getAsString();
        }
        if (this.data != null && this.data.has(id)) {
            return this.data.getAsJsonObject(id);
        }
        return new JsonObject();
    }
}
