package com.renrira.ssms.assignments.service;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Each call takes the platform and the user's token as query parameters.
 */
public interface AssignmentService {

    /**
     * The class sections that the user may give assignments to.
     */
    @GET("rest/assignment/classes")
    Call<ZResponse> classes(@Query("__platform__") String platform, @Query("__token__") String token);
}
