package com.renrira.ssms.app.service;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The institute's public endpoints, which need no token.
 */
public interface AppService {

    @GET("rest/institute")
    Call<ZResponse> fetchInstitute(@Query("__platform__") String platform);

    @GET("rest/institute/detail")
    Call<ZResponse> instituteDetail(@Query("__platform__") String platform, @Query("institute_id") String instituteId);
}
