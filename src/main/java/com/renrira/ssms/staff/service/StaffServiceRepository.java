/*
 * Wraps the staff endpoints for screens. Each method builds a call with the fixed platform
 * "mobile" and the stored user token, then hands it to the inherited enqueueObject or enqueueArray
 * helper. The JSON that comes back is turned into a model before it reaches the listener. The
 * service field comes from AbstractRepository, which the constructor gives StaffService.class.
 */
package com.renrira.ssms.staff.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.onlinelecture.model.MeetingCredential;
import com.renrira.ssms.service.AbstractRepository;
import com.renrira.ssms.staff.model.DayTimeTable;
import com.renrira.ssms.staff.model.Staff;
import com.renrira.ssms.staff.model.StaffDashboard;

import retrofit2.Call;

public class StaffServiceRepository extends AbstractRepository<StaffService> {

    public StaffServiceRepository(Context context) {
        super(context, StaffService.class);
    }

    public void getMyProfile(OnSuccessListener<Staff> onSuccessListener) {
        Call<ZResponse> call = service.myProfile("mobile", getUserToken());
        enqueueObject(call, (JsonObject object) -> onSuccessListener.onSuccess(Staff.parse(object)));
    }

    public void getDashboardData(OnSuccessListener<StaffDashboard> onSuccessListener) {
        Call<ZResponse> call = service.dashboard("mobile", getUserToken());
        enqueueObject(call, (JsonObject object) -> onSuccessListener.onSuccess(StaffDashboard.parse(object)));
    }

    public void getMyDayTimeTable(String date, OnSuccessListener<DayTimeTable> onSuccessListener) {
        Call<ZResponse> call = service.myDayTimeTable("mobile", getUserToken(), date);
        // Profile and dashboard use their model's parse method, but the timetable is mapped by
        // Gson reflection straight onto the DayTimeTable fields.
        enqueueObject(call, (JsonObject object) -> onSuccessListener.onSuccess(new Gson().fromJson(object, DayTimeTable.class)));
    }

    public void getMeetingCredential(long staffPk, OnSuccessListener<MeetingCredential[]> onSuccessListener) {
        Call<ZResponse> call = service.meetingCredential("mobile", getUserToken(), staffPk);
        enqueueArray(call, (JsonArray credentials) -> {
            MeetingCredential[] meetingCredentials = new Gson().fromJson(credentials, MeetingCredential[].class);
            // Gson yields null for a JSON null input, so an empty array takes its place and the
            // listener always receives an array.
            if (meetingCredentials == null)
                meetingCredentials = new MeetingCredential[0];
            onSuccessListener.onSuccess(meetingCredentials);
        });
    }
}
