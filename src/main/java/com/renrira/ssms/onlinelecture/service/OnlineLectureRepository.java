/*
 * Wraps two lecture endpoints of OnlineLectureService in listener-based methods. Each builds a
 * Retrofit call with the platform "mobile" and the user token from the base repository, passes it
 * to enqueueObject, and turns the JSON object it receives into the value the listener gets.
 */
package com.renrira.ssms.onlinelecture.service;

import android.content.Context;

import com.google.gson.Gson;
import com.renrira.ssms.Interfaces.OnSuccessListener;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.onlinelecture.model.LectureSummary;
import com.renrira.ssms.service.AbstractRepository;

import retrofit2.Call;

public class OnlineLectureRepository extends AbstractRepository<OnlineLectureService> {
    public OnlineLectureRepository(Context context) {
        super(context, OnlineLectureService.class);
    }

    /**
     * The dates are sent unchanged as query strings, and Gson maps the returned JSON object onto
     * LectureSummary before the listener runs.
     */
    public void fetchLectureSummary(String start_date, String end_date, OnSuccessListener<LectureSummary> listener) {
        Call<ZResponse> call = service.lectureSummary("mobile", getUserToken(), start_date, end_date);
        enqueueObject(call, object -> {
            LectureSummary summary = new Gson().fromJson(object, LectureSummary.class);
            listener.onSuccess(summary);
        });
    }

    public void sendLectureReminder(Long lecture_pk, OnSuccessListener<Boolean> listener) {
        Call<ZResponse> call = service.lectureReminder("mobile", getUserToken(), lecture_pk);
        enqueueObject(call, object -> {
            // A null object and an object without a success key both report false, so this
            // callback always calls the listener with a Boolean.
            if (object == null) {
                listener.onSuccess(false);
            } else if (object.has("success")) {
                boolean success = object.get("success").getAsBoolean();
                listener.onSuccess(success);
            } else {
                listener.onSuccess(false);
            }
        });
    }
}
