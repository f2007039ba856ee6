/*
 * Holds staff dashboard data decoded by Gson: the user's own attendance under "my_attendance", a
 * badge count, alerts, and a widgets object kept as raw JSON. widgets splits into a "meta" object,
 * whose "widgets" array lists the widgets, and a "data" object. getWidgetIterator walks the list,
 * and getWidgetData returns the data. They fall back to an empty iterator or null when the parts
 * are absent.
 */
package com.renrira.ssms.staff.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.common.util.EmptyIterator;
import com.renrira.ssms.common.util.JsonObjectIterator;
import com.renrira.ssms.model.Alert;
import com.renrira.ssms.student.model.StudentDashboard;

import java.util.Iterator;
import java.util.List;

public class StaffDashboard {

    public static final String KEY_WIDGETS = "widgets";
    public static final String KEY_DATA = "data";
    public static final String KEY_META = "meta";

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setTodayAttendance(StudentDashboard.TodayAttendance todayAttendance) {
        this.todayAttendance = todayAttendance;
    }

    public void setWidgets(JsonObject widgets) {
        this.widgets = widgets;
    }

    @Override
    public String toString() {
        return "StaffDashboard(todayAttendance=" + this.getTodayAttendance() + ", widgets=" + this.getWidgets() + ", badge=" + this.getBadge() + ", alerts=" + this.getAlerts() + ")";
    }

    public StudentDashboard.TodayAttendance getTodayAttendance() {
        return this.todayAttendance;
    }

    public JsonObject getWidgets() {
        return this.widgets;
    }

    public int getBadge() {
        return this.badge;
    }

    public List<Alert> getAlerts() {
        return this.alerts;
    }

    @SerializedName("my_attendance")
    private StudentDashboard.TodayAttendance todayAttendance;

    /**
     * Left as an undecoded JsonObject so that its parts can be read by key through KEY_META and
     * KEY_DATA.
     */
    private JsonObject widgets;

    private int badge;

    private List<Alert> alerts;

    public static StaffDashboard parse(JsonObject json) {
        return new Gson().fromJson(json, StaffDashboard.class);
    }

    /**
     * Returns an empty iterator when widgets or its meta object is missing; Gson's getAsJsonObject
     * yields null for an absent key, which leads to the else branch. Otherwise each element of the
     * meta widgets array is wrapped by JsonObjectIterator.
     */
    public Iterator<JsonObject> getWidgetIterator() {
        if (widgets == null) {
            return new EmptyIterator<>();
        }
        JsonObject meta = widgets.getAsJsonObject(KEY_META);
        if (meta != null) {
            JsonArray widgetList = meta.getAsJsonArray(KEY_WIDGETS);
            return new JsonObjectIterator(widgetList.iterator());
        } else {
            return new EmptyIterator<>();
        }
    }

    /**
     * Returns null when widgets is missing, and also when widgets has no data key.
     */
    public JsonObject getWidgetData() {
        if (widgets == null) {
            return null;
        }

        return widgets.getAsJsonObject(KEY_DATA);
    }
}
