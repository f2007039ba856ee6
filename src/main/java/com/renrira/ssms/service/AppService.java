package com.renrira.ssms.service;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppService {

    @FormUrlEncoded
    @POST("rest/login")
    Call<ZResponse> login(@Field("__platform__") String platform, @Field("username") String username,
                          @Field("password") String password);

    @GET("rest/user/re_initialise")
    Call<ZResponse> reInitialise(@Query("__platform__") String platform, @Query("__token__") String token,
                                 @Query("branch_pk") Long branchPk, @Query("session_pk") Long sessionPk);

    @FormUrlEncoded
    @POST("rest/user/device_info")
    Call<ZResponse> updateDeviceInfo(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Field("device_id") String deviceId);
}
