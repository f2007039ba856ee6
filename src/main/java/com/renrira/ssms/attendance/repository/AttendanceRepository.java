/*
 * Wraps the attendance endpoints of AttendanceService. Each method sends the platform "mobile" and
 * the user token, then queues the call for the listener as a JSON array or a JSON object result.
 */
package com.renrira.ssms.attendance.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.service.AbstractRepository;

/**
 * The attendance screens' calls; each listener gets null when the call fails.
 */
public class AttendanceRepository extends AbstractRepository<AttendanceService> {

    /**
     * Hands the service interface to the base class, which provides the service field and
     * getUserToken used below.
     */
    public AttendanceRepository(@NonNull Context context) {
        super(context, AttendanceService.class);
    }

    public void fetchClassAttendance(String date, OnSuccessListener<JsonArray> listener) {
        enqueueArray(service.classAttendance("mobile", getUserToken(), date), listener);
    }

    public void fetchStudentAttendance(long studentPk, OnSuccessListener<JsonObject> listener) {
        enqueueObject(service.studentAttendance("mobile", getUserToken(), studentPk), listener);
    }

    public void fetchMyAttendance(OnSuccessListener<JsonObject> listener) {
        enqueueObject(service.myAttendance("mobile", getUserToken()), listener);
    }

    public void fetchLeaveRequests(OnSuccessListener<JsonArray> listener) {
        enqueueArray(service.leaveRequests("mobile", getUserToken()), listener);
    }

    public void fetchAbsentStudents(String date, OnSuccessListener<JsonArray> listener) {
        enqueueArray(service.absentStudents("mobile", getUserToken(), date), listener);
    }

    /**
     * list names the attendance state, or null for all staff; options is passed through unchanged
     * as the widget's filter.
     */
    public void fetchStaffList(String list, String options, OnSuccessListener<JsonArray> listener) {
        enqueueArray(service.staffList("mobile", getUserToken(), list, options), listener);
    }
}
