package com.renrira.ssms.student.service;

import com.renrira.ssms.model.ZResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The signed-in student's own record: the profile, its editable fields and the editors' updates.
 */
public interface StudentService {

    /**
     * Every call sends the platform and the token as query parameters. The answer is the ZResponse
     * envelope, which the caller unwraps.
     */
    @GET("rest/student/my_profile")
    Call<ZResponse> myProfile(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * Same parameters as myProfile, but a separate endpoint for the editable fields.
     */
    @GET("rest/student/editable_profile")
    Call<ZResponse> editableProfile(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * data is the edited section's model as JSON; parts are its files, such as a guardian's photo.
     */
    @Multipart
    @POST("rest/student/update_profile")
    Call<ZResponse> updateStudentProfile(@Query("__platform__") String platform, @Query("__token__") String token,
                                         @Query("student_pk") long studentPk, @Query("update_type") String updateType,
                                         @Part("data") RequestBody data, @Part List<MultipartBody.Part> parts);
}
