/*
 * Declares the Retrofit endpoints for online lectures, each returning a Call of ZResponse. Every
 * method sends the platform and the user token as the __platform__ and __token__ query parameters.
 * The others add filters such as sections, dates, paging offsets or a lecture_pk. Callers create
 * the Call and enqueue it, and the relative paths resolve against the base URL of whichever
 * Retrofit instance builds this interface.
 */
package com.renrira.ssms.onlinelecture.service;

import com.renrira.ssms.model.ZResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface OnlineLectureService {
    @GET("rest/online_lectures/sections")
    Call<ZResponse> classSections(@Query("__platform__") String __platform__, @Query("__token__") String user_token);

    @GET("rest/online_lectures/subjects")
    Call<ZResponse> classSectionsSubjects(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("sections") String section);

    /**
     * The sections value is a plain string under the same query name that the subjects and
     * lectures endpoints use. Because subject_pk is a primitive long, it is always present in the
     * query.
     */
    @GET("rest/online_lectures/chapters")
    Call<ZResponse> chapters(@Query("__platform__") String __platform__, @Query("__token__") String __token__, @Query("sections") String section, @Query("subject_pk") long subject_pk);

    @GET("rest/online_lectures/repeat_mode")
    Call<ZResponse> lectureRepeatModes(@Query("__platform__") String __platform__, @Query("__token__") String user_token);

    @GET("rest/online_lectures/extract_lecture_detail")
    Call<ZResponse> extractLectureDetail(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("data") String data);

    /**
     * offset and page_size select one page of results. The batch argument goes out under the
     * sections query name, not a name of its own.
     */
    @GET("rest/online_lectures/lectures")
    Call<ZResponse> onlineLectureList(@Query("__platform__") String __platform__, @Query("__token__") String user_token,
                                      @Query("start_date") String startDate, @Query("end_date") String endDate,
                                      @Query("sections") String batch, @Query("offset") int offset, @Query("page_size") int pageSize);

    @GET("rest/online_lectures/lecture_details")
    Call<ZResponse> lectureDetails(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("lecture_pk") long lecture_pk);

    @GET("rest/online_lectures/view")
    Call<ZResponse> onlineLectureDetail(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("lecture_pk") long lecture_pk);

    /**
     * This is a multipart request. Each PartMap entry becomes a part named by its key, and the
     * data body becomes a part named data. The platform and the token stay in the query string.
     */
    @Multipart
    @POST("rest/online_lectures/save")
    Call<ZResponse> saveOnlineLectures(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @PartMap Map<String, RequestBody> extra_files, @Part("data") RequestBody data);

    @GET("rest/online_lectures/online_lecture_reports")
    Call<ZResponse> onlineLectureReports(@Query("__platform__") String __platform__, @Query("__token__") String user_token,
                                         @Query("lecture_pk") long lecture_pk, @Query("offset") int offset, @Query("page_size") int page_size);

    @GET("rest/online_lectures/start_lecture")
    Call<ZResponse> startLecture(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("lecture_pk") long lecture_pk);

    /**
     * send_dates is written into the query as true or false.
     */
    @GET("rest/online_lectures/student_lectures")
    Call<ZResponse> onlineStudentLectures(@Query("__platform__") String __platform__,
                                          @Query("__token__") String user_token, @Query("date") String date, @Query("send_dates") boolean send_dates,
                                          @Query("offset") int offset, @Query("page_size") int pageSize
    );

    @GET("rest/online_lectures/join_lecture")
    Call<ZResponse> studentLectureJoined(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("lecture_pk") long lecture_pk);

    @GET("rest/online_lectures/leave_lecture")
    Call<ZResponse> leaveLecture(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("lecture_pk") long lecture_pk);

    /**
     * Unlike the other lecture_pk endpoints, this one takes a boxed Long. Retrofit leaves out a
     * null query value, so a null lecture_pk sends no lecture_pk parameter at all. It is a POST
     * that carries only query parameters, and its path sits under rest/lecture rather than
     * rest/online_lectures.
     */
    @POST("rest/lecture/reminder")
    Call<ZResponse> lectureReminder(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("lecture_pk") Long lecture_pk);

    /**
     * OnlineLectureRepository.fetchLectureSummary calls this. The start and end dates are passed
     * through as strings, with no formatting applied here.
     */
    @GET("rest/lecture/student/lectures_summary")
    Call<ZResponse> lectureSummary(@Query("__platform__") String __platform__, @Query("__token__") String user_token, @Query("start_date") String start_date, @Query("end_date") String end_date);

}
