package com.renrira.ssms.util;

import com.google.gson.JsonObject;
import com.renrira.ssms.dashboard.widgets.DashboardWidget;

public final class DashboardWidgetRegistry {

    private DashboardWidgetRegistry() {
    }

    public static DashboardWidget getWidget(JsonObject item, JsonObject data) {
        return null;
    }
}
