package com.renrira.ssms.service;

import com.google.gson.JsonObject;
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
                                 @Query("branch_pk") Integer branchPk, @Query("session_pk") Long sessionPk);

    @FormUrlEncoded
    @POST("rest/user/device_info")
    Call<ZResponse> updateDeviceInfo(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Field("device_id") String deviceId);

    @GET("rest/user/logout")
    Call<ZResponse> logout(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/student/dashboard")
    Call<ZResponse> studentDashboard(@Query("__platform__") String platform, @Query("__token__") String token);

    @FormUrlEncoded
    @POST("rest/attendance/mark_self")
    Call<ZResponse> markSelfAttendance(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Field("status") String status);

    @GET("rest/user/change_password")
    Call<JsonObject> changePassword(@Query("__platform__") String platform, @Query("__token__") String token,
                                    @Query("old_password") String oldPassword, @Query("new_password") String newPassword);

    @GET("rest/notifications")
    Call<ZResponse> notifications(@Query("__platform__") String platform, @Query("__token__") String token,
                                  @Query("user_pk") long userPk, @Query("offset") int offset, @Query("page_size") int pageSize);

    @FormUrlEncoded
    @POST("rest/notifications/read")
    Call<ZResponse> notificationRead(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Field("type") String type);

    @GET("rest/app/version")
    Call<ZResponse> appVersion(@Query("__platform__") String platform, @Query("legacy") boolean legacyUpdateFlow);

    @GET("rest/finance/student_fee_detail")
    Call<ZResponse> studentFeeDetail(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Query("student_pk") long studentPk, @Query("fee_type") String feeType,
                                     @Query("fee_group") Integer feeGroupPk);

    @GET("rest/finance/student_fee_challan")
    Call<ZResponse> studentFeeChallan(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Query("student_pk") long studentPk, @Query("fee_type") String feeType);

    @FormUrlEncoded
    @POST("rest/finance/initiate_fee_payment")
    Call<ZResponse> initiateFeePayment(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Field("gateway") String gateway, @Field("amount") double amount,
                                       @Field("fee_type") String feeType, @Field("fee_group") Integer feeGroupPk,
                                       @Field("installment_no") int installmentNo, @Field("due_date") String dueDate,
                                       @Field("options") String options);

    @FormUrlEncoded
    @POST("rest/finance/verify_transaction")
    Call<ZResponse> verifyTransaction(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Field("gateway") String gateway, @Field("txn_id") String txnId,
                                      @Field("fee_type") String feeType);

    @GET("rest/finance/fee_structure")
    Call<ZResponse> feeStructure(@Query("__platform__") String platform, @Query("__token__") String token,
                                 @Query("student_pk") long studentPk, @Query("fee_type") String feeType,
                                 @Query("category") String category);

    @GET("rest/finance/student_ledger")
    Call<ZResponse> studentLedger(@Query("__platform__") String platform, @Query("__token__") String token,
                                  @Query("student_pk") long studentPk);
}
