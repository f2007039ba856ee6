package com.renrira.ssms.student.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.model.Alert;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A student's dashboard answer: unread notifications, today's own attendance and alerts.
 */
@Getter
@Setter
public class StudentDashboard {
    private int badge;
    /**
     * The JSON key is my_attendance, while the Java field keeps its own name.
     */
    @SerializedName("my_attendance")
    private TodayAttendance todayAttendance;
    private List<Alert> alerts;

    /**
     * The user's own attendance today; status is null while unmarked.
     */
    @Getter
    @Setter
    public static class TodayAttendance {
        private String status;
        private String in_time;
        private String out_time;

        /**
         * Null for a missing or null element.
         */
        public static TodayAttendance parse(JsonElement element) {
            // Callers can pass an element that may be absent or JSON null without checking it
            // first.
            return element == null || element.isJsonNull() ? null : new Gson().fromJson(element, TodayAttendance.class);
        }
    }
}
