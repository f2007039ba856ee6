package com.renrira.ssms.service;

import com.google.gson.JsonObject;
import com.renrira.ssms.model.ZResponse;

import okhttp3.ResponseBody;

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

    /**
     * The subjects of the class sections (pks, comma-separated) with the homework given for each.
     */
    @GET("rest/homework/classes")
    Call<ResponseBody> homeworkClasses(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Query("class_id") String classId);

    @GET("rest/classwork/classes")
    Call<ResponseBody> classworkClasses(@Query("__platform__") String platform, @Query("__token__") String token,
                                        @Query("class_id") String classId);

    /**
     * Saves the homework (or classwork, by type) of each subject, given as JSON, for the class
     * sections; new attachments carry their content in base64.
     */
    @FormUrlEncoded
    @POST("rest/homework/save")
    Call<ZResponse> saveHomework(@Query("__platform__") String platform, @Query("__token__") String token,
                                 @Field("class_id") String classId, @Field("type") String type,
                                 @Field("subjects") String subjects, @Field("deleted_attachments") String deletedAttachments);

    @GET("rest/staff/list")
    Call<ZResponse> staffs(@Query("__platform__") String platform, @Query("__token__") String token,
                           @Query("subject_pks") String subjectPks, @Query("section_pks") String sectionPks);

    @GET("rest/student/search")
    Call<ZResponse> searchStudents(@Query("__platform__") String platform, @Query("__token__") String token,
                                   @Query("query") String query);

    @GET("rest/syllabus")
    Call<ZResponse> syllabus(@Query("__platform__") String platform, @Query("__token__") String token);
}
