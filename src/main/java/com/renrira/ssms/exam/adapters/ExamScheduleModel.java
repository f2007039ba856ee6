package com.renrira.ssms.exam.adapters;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The student's exam schedules as the server lists them.
 */
public class ExamScheduleModel {
    /**
     * Filled by Gson from the answer's "schedules" key, and null when that key is absent.
     */
    private List<ExamSchedule> schedules;

    public List<ExamSchedule> getSchedules() {
        return schedules;
    }

    /**
     * Null for a null answer.
     */
    public static ExamScheduleModel parse(JsonObject object) {
        return object == null ? null : new Gson().fromJson(object, ExamScheduleModel.class);
    }
}
