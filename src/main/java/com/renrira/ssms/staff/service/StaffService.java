/*
 * Declares the Retrofit GET endpoints for staff data. Each one sends the platform and session
 * token as the __platform__ and __token__ query parameters and returns a Call that has not been
 * run, wrapping a ZResponse.
 */
package com.renrira.ssms.staff.service;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StaffService {

    @GET("rest/staff/my_profile")
    Call<ZResponse> myProfile(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/staff/dashboard")
    Call<ZResponse> dashboard(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * The date goes out as a query string exactly as given, and no format is checked here.
     */
    @GET("rest/staff/my-day-time-table")
    Call<ZResponse> myDayTimeTable(
            @Query("__platform__") String platform,
            @Query("__token__") String token,
            @Query("date") String date);

    /**
     * staffPk is sent as staff_pk, so the caller decides whose meeting credentials are requested.
     */
    @GET("rest/staff/meeting_credential")
    Call<ZResponse> meetingCredential(@Query("__platform__") String platform,
                                      @Query("__token__") String token,
                                      @Query("staff_pk") long staffPk);

}
