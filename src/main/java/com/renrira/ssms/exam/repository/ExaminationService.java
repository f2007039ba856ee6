/*
 * Declares the Retrofit GET call for exam schedules, sending platform and token as query
 * parameters and returning the server's generic ZResponse wrapper.
 */
package com.renrira.ssms.exam.repository;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExaminationService {

    @GET("rest/examination/schedules")
    Call<ZResponse> examSchedules(@Query("__platform__") String platform,
                                  @Query("__token__") String token);
}
