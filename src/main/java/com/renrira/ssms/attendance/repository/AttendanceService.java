package com.renrira.ssms.attendance.repository;

import com.renrira.ssms.model.ZResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AttendanceService {

    /**
     * Every call carries "__platform__" and "__token__" as query parameters. Retrofit omits any
     * parameter whose value is null.
     */
    @GET("rest/attendance/classes")
    Call<ZResponse> classAttendance(@Query("__platform__") String platform, @Query("__token__") String token,
                                    @Query("date") String date);

    /**
     * student_pk is a primitive long, so it is always sent.
     */
    @GET("rest/attendance/student")
    Call<ZResponse> studentAttendance(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Query("student_pk") long studentPk);

    /**
     * The signed-in staff member's own marked days with their in and out times, and the count of
     * each status.
     */
    @GET("rest/attendance/my")
    Call<ZResponse> myAttendance(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * The leave requests the signed-in user sees: a student their own, a class teacher their
     * section's.
     */
    @GET("rest/attendance/leave_requests")
    Call<ZResponse> leaveRequests(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * date is a day string; the absent report sends it as yyyy-MM-dd.
     */
    @GET("rest/attendance/absent_students")
    Call<ZResponse> absentStudents(@Query("__platform__") String platform, @Query("__token__") String token,
                                   @Query("date") String date);

    /**
     * Today's staff in one state (all with a null list), filtered by the dashboard widget's options.
     */
    @GET("rest/attendance/staff_list")
    Call<ZResponse> staffList(@Query("__platform__") String platform, @Query("__token__") String token,
                              @Query("list") String list, @Query("options") String options);
}
