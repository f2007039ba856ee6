package com.renrira.ssms.app.service;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The institute's public endpoints, which need no token, and the help desk's content.
 */
public interface AppService {

    /**
     * Only the platform is sent here. No token goes with the two institute calls.
     */
    @GET("rest/institute")
    Call<ZResponse> fetchInstitute(@Query("__platform__") String platform);

    @GET("rest/institute/detail")
    Call<ZResponse> instituteDetail(@Query("__platform__") String platform, @Query("institute_id") String instituteId);

    /**
     * Unlike the two calls above, this one needs the user's token.
     */
    @GET("rest/student/help_desk")
    Call<ZResponse> helpDesk(@Query("__platform__") String platform, @Query("__token__") String token);
}
