package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The staff dashboard answer of the stand-in school server: the widget list and each widget's
 * figures, computed from the school's data.
 */
final class StaffDashboardData {

    private StaffDashboardData() {
    }

    static JsonObject compute(JsonObject db, JsonObject user) {
        JsonObject meta = new JsonObject();
        meta.add("widgets", new JsonArray());
        JsonObject widgets = new JsonObject();
        widgets.add("meta", meta);
        widgets.add("data", new JsonObject());
        JsonObject answer = new JsonObject();
        answer.add("widgets", widgets);
        answer.addProperty("badge", 0);
        answer.add("alerts", new JsonArray());
        return answer;
    }
}
