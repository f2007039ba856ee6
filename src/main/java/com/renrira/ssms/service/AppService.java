/*
 * Declares the server's REST calls for Retrofit: every call names its platform in "__platform__",
 * and all calls except login and appVersion pass the user's token as "__token__" in the query. GET
 * calls carry their arguments in the query, while form POSTs carry theirs as fields in the body
 * and need at least one field, which Retrofit checks. Most calls answer a ZResponse;
 * changePassword and updateLeaveRequests give a JsonObject, and twelve calls, among them the
 * timetable ones, give the raw ResponseBody for the caller to read.
 */
package com.renrira.ssms.service;

import com.google.gson.JsonObject;
import com.renrira.ssms.model.ZResponse;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppService {

    /**
     * Sends the credentials as form fields in the body rather than in the query; this call carries
     * no token.
     */
    @FormUrlEncoded
    @POST("rest/login")
    Call<ZResponse> login(@Field("__platform__") String platform, @Field("username") String username,
                          @Field("password") String password);

    /**
     * A null branchPk or sessionPk is left out of the query, since Retrofit omits null query
     * values.
     */
    @GET("rest/user/re_initialise")
    Call<ZResponse> reInitialise(@Query("__platform__") String platform, @Query("__token__") String token,
                                 @Query("branch_pk") Integer branchPk, @Query("session_pk") Long sessionPk);

    /**
     * Mixes query and form: the platform and token stay in the URL, and the device id goes in the
     * body.
     */
    @FormUrlEncoded
    @POST("rest/user/device_info")
    Call<ZResponse> updateDeviceInfo(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Field("device_id") String deviceId);

    /**
     * A GET with only the platform and token; the answer is a ZResponse like most calls.
     */
    @GET("rest/user/logout")
    Call<ZResponse> logout(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/student/dashboard")
    Call<ZResponse> studentDashboard(@Query("__platform__") String platform, @Query("__token__") String token);

    @FormUrlEncoded
    @POST("rest/attendance/mark_self")
    Call<ZResponse> markSelfAttendance(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Field("status") String status);

    /**
     * The answer is converted straight to a JsonObject, not to the ZResponse envelope.
     */
    @GET("rest/user/change_password")
    Call<JsonObject> changePassword(@Query("__platform__") String platform, @Query("__token__") String token,
                                    @Query("old_password") String oldPassword, @Query("new_password") String newPassword);

    /**
     * Notification.getNotifications uses this, passing the caller's token, user pk and page bounds
     * unchanged.
     */
    @GET("rest/notifications")
    Call<ZResponse> notifications(@Query("__platform__") String platform, @Query("__token__") String token,
                                  @Query("user_pk") long userPk, @Query("offset") int offset, @Query("page_size") int pageSize);

    /**
     * NotificationHelper reads an integer "badge" from the data this call answers.
     */
    @FormUrlEncoded
    @POST("rest/notifications/read")
    Call<ZResponse> notificationRead(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Field("type") String type);

    /**
     * list_type is 0 for active, 1 for upcoming and 2 for past tests, as OnlineTestListFragment
     * passes it.
     */
    @GET("rest/online_test/tests")
    Call<ZResponse> onlineTests(@Query("__platform__") String platform, @Query("__token__") String token,
                                @Query("list_type") int listType);

    /**
     * test_pk here is the one OnlineTestListFragment puts in its instructions intent.
     */
    @GET("rest/online_test/instructions")
    Call<ZResponse> onlineTestInstructions(@Query("__platform__") String platform, @Query("__token__") String token,
                                           @Query("test_pk") long testPk);

    /**
     * Answers OnlineTestQuestion items, each carrying the option already saved for the attempt, or
     * null.
     */
    @GET("rest/online_test/questions")
    Call<ZResponse> onlineTestQuestions(@Query("__platform__") String platform, @Query("__token__") String token,
                                        @Query("test_pk") long testPk);

    /**
     * answers is the text of a JSON object mapping question pk to option text; submit false only
     * keeps the answers, while true ends the attempt, and the boolean is sent as the text true or
     * false.
     */
    @FormUrlEncoded
    @POST("rest/online_test/save_answers")
    Call<ZResponse> saveOnlineTestAnswers(@Query("__platform__") String platform, @Query("__token__") String token,
                                          @Field("test_pk") long testPk, @Field("answers") String answers,
                                          @Field("submit") boolean submit);

    /**
     * Takes no token; the legacy flag is sent as the text true or false.
     */
    @GET("rest/app/version")
    Call<ZResponse> appVersion(@Query("__platform__") String platform, @Query("legacy") boolean legacyUpdateFlow);

    /**
     * ResponseBody skips conversion, so the caller gets the raw bytes and must read and close the
     * body itself.
     */
    @GET("rest/timetable/class-sections")
    Call<ResponseBody> classSectionsOnly(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * section_pk is a primitive long, so it is always sent.
     */
    @GET("rest/timetable/section")
    Call<ResponseBody> timetable(@Query("__platform__") String platform, @Query("__token__") String token,
                                 @Query("section_pk") long sectionPk);

    @GET("rest/timetable/mine")
    Call<ResponseBody> myTimetable(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/timetable/teaching-staff")
    Call<ResponseBody> teachingStaffs(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/timetable/staff")
    Call<ResponseBody> staffTimetable(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Query("staff_pk") long staffPk);
    /**
     * Like classSectionsOnly, this is a GET of the platform and token, answered raw.
     */
    @GET("rest/institute/class_sections")
    Call<ResponseBody> classSections(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * A paged search: offset and page_size bound the page and query filters it, and a null query
     * is left out.
     */
    @GET("rest/student/list")
    Call<ResponseBody> students(@Query("__platform__") String platform, @Query("__token__") String token,
                                @Query("class_section_pk") long classSectionPk, @Query("offset") int offset,
                                @Query("page_size") int pageSize, @Query("query") String query);

    /**
     * date is passed as the caller formats it; this interface fixes no date format.
     */
    @GET("rest/attendance/section")
    Call<ResponseBody> sectionAttendance(@Query("__platform__") String platform, @Query("__token__") String token,
                                         @Query("section_pk") int sectionPk, @Query("date") String date);

    /**
     * attendance carries the whole update as one text field, so the caller builds its encoding.
     */
    @FormUrlEncoded
    @POST("rest/attendance/section/update")
    Call<ResponseBody> updateStudentAttendance(@Query("__platform__") String platform, @Query("__token__") String token,
                                               @Field("attendance") String attendance);

    /**
     * rejected_reason may be null, and a null form field is left out of the body.
     */
    @FormUrlEncoded
    @POST("rest/attendance/leave_request/update")
    Call<JsonObject> updateLeaveRequests(@Query("__platform__") String platform, @Query("__token__") String token,
                                         @Field("status") String status, @Field("leave_request_pk") long leaveRequestPk,
                                         @Field("rejected_reason") String rejectedReason);
    /**
     * These lists page with offset and limit, whereas notifications and students name their size
     * page_size.
     */
    @GET("rest/communication/list")
    Call<ZResponse> communications(@Query("__platform__") String platform, @Query("__token__") String token,
                                   @Query("offset") int offset, @Query("limit") int limit);

    @GET("rest/communication/school")
    Call<ZResponse> schoolCommunications(@Query("__platform__") String platform, @Query("__token__") String token,
                                         @Query("offset") int offset, @Query("limit") int limit);

    /**
     * attachment carries the file content as text inside the form, so its size adds directly to
     * the request body; a null attachment name or attachment is left out.
     */
    @FormUrlEncoded
    @POST("rest/communication/send")
    Call<ZResponse> sendCommunication(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Field("type") String type, @Field("message") String message,
                                      @Field("attachment_name") String attachmentName, @Field("attachment") String attachment);

    /**
     * A null search is left out of the query.
     */
    @GET("rest/letter/diary")
    Call<ZResponse> letterDiary(@Query("__platform__") String platform, @Query("__token__") String token,
                                @Query("offset") int offset, @Query("limit") int limit, @Query("search") String search);

    @GET("rest/letter/detail")
    Call<ZResponse> letterDetail(@Query("__platform__") String platform, @Query("__token__") String token,
                                 @Query("letter_pk") long letterPk);

    @GET("rest/letter/dispatch_register")
    Call<ZResponse> letterDispatchRegister(@Query("__platform__") String platform, @Query("__token__") String token,
                                           @Query("offset") int offset, @Query("limit") int limit, @Query("search") String search);

    @GET("rest/letter/dispatch_detail")
    Call<ZResponse> letterDispatchDetail(@Query("__platform__") String platform, @Query("__token__") String token,
                                         @Query("letter_pk") long letterPk);

    /**
     * The school's classes without their sections, answered as a bare array.
     */
    @GET("rest/classes/only")
    Call<ResponseBody> classesOnly(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/enquiry/list")
    Call<ZResponse> admissionEnquiries(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Query("offset") int offset, @Query("limit") int limit, @Query("query") String query);

    /**
     * Every key and value of the map becomes a form field; the map must hold no null key or value,
     * which Retrofit rejects when building the request.
     */
    @FormUrlEncoded
    @POST("rest/enquiry/save")
    Call<ZResponse> saveAdmissionEnquiry(@Query("__platform__") String platform, @Query("__token__") String token,
                                         @FieldMap Map<String, String> fields);

    /**
     * Takes no paging or filter arguments.
     */
    @GET("rest/visitor/list")
    Call<ZResponse> visitors(@Query("__platform__") String platform, @Query("__token__") String token);

    /**
     * inside is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("rest/visitor/update_status")
    Call<ZResponse> updateVisitorStatus(@Query("__platform__") String platform, @Query("__token__") String token,
                                        @Field("visitor_pk") long visitorPk, @Field("inside") boolean inside);
    @GET("rest/examination/classes")
    Call<ZResponse> examClasses(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/examination/terms")
    Call<ZResponse> examTerms(@Query("__platform__") String platform, @Query("__token__") String token,
                              @Query("section_pk") long sectionPk);

    @GET("rest/examination/exams")
    Call<ZResponse> examSchedules(@Query("__platform__") String platform, @Query("__token__") String token,
                                  @Query("section_pk") long sectionPk, @Query("term_pk") long termPk);

    @GET("rest/examination/exam_subjects")
    Call<ZResponse> examScheduleSubjects(@Query("__platform__") String platform, @Query("__token__") String token,
                                         @Query("section_pk") long sectionPk, @Query("schedule_pk") long schedulePk);

    /**
     * All three keys are primitive longs, so none of them can be left out.
     */
    @GET("rest/examination/marks")
    Call<ZResponse> examResult(@Query("__platform__") String platform, @Query("__token__") String token,
                               @Query("section_pk") long sectionPk, @Query("subject_pk") long subjectPk,
                               @Query("exam_pk") long examPk);

    /** marks: a JSON array of {student_pk, marks}; empty marks clear a student's. */
    @FormUrlEncoded
    @POST("rest/examination/save_marks")
    Call<ZResponse> saveExamMarks(@Query("__platform__") String platform, @Query("__token__") String token,
                                  @Field("exam_pk") long examPk, @Field("section_pk") long sectionPk,
                                  @Field("marks") String marks);

    /**
     * Pages with offset and page_size, like notifications.
     */
    @GET("rest/examination/report_cards")
    Call<ZResponse> studentReportCards(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Query("offset") int offset, @Query("page_size") int pageSize);

    @GET("rest/examination/assessment_result")
    Call<ZResponse> assessmentResult(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Query("assessment_pk") long assessmentPk);

    @GET("rest/examination/class_tests")
    Call<ZResponse> studentClassTests(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/examination/class_test")
    Call<ZResponse> studentClassTest(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Query("test_pk") long testPk);

    @GET("rest/examination/results")
    Call<ZResponse> studentExamResults(@Query("__platform__") String platform, @Query("__token__") String token);
    // The pick lists of the student profile's editors
    @GET("rest/master/caste_categories")
    Call<ZResponse> casteCategories(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/master/religions")
    Call<ZResponse> religions(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/master/castes")
    Call<ZResponse> castes(@Query("__platform__") String platform, @Query("__token__") String token);

    @GET("rest/master/physical_disabilities")
    Call<ZResponse> physicalDisabilities(@Query("__platform__") String platform, @Query("__token__") String token);
    /**
     * The subjects of the class sections (pks, comma-separated) with the homework given for each.
     */
    @GET("rest/homework/classes")
    Call<ResponseBody> homeworkClasses(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Query("class_id") String classId);

    /**
     * Has the same shape as homeworkClasses: class_id takes the pks comma-separated, and the
     * answer comes raw.
     */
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

    /**
     * subject_pks and section_pks are single texts, so the caller must join any lists into them.
     */
    @GET("rest/staff/list")
    Call<ZResponse> staffs(@Query("__platform__") String platform, @Query("__token__") String token,
                           @Query("subject_pks") String subjectPks, @Query("section_pks") String sectionPks);

    /**
     * The query text is sent as given, and Retrofit URL-encodes it.
     */
    @GET("rest/student/search")
    Call<ZResponse> searchStudents(@Query("__platform__") String platform, @Query("__token__") String token,
                                   @Query("query") String query);

    @GET("rest/syllabus")
    Call<ZResponse> syllabus(@Query("__platform__") String platform, @Query("__token__") String token);
    /**
     * fee_group is an Integer and is left out when null, as PaymentHandler's feeGroupPk may be.
     */
    @GET("rest/finance/student_fee_detail")
    Call<ZResponse> studentFeeDetail(@Query("__platform__") String platform, @Query("__token__") String token,
                                     @Query("student_pk") long studentPk, @Query("fee_type") String feeType,
                                     @Query("fee_group") Integer feeGroupPk);

    /**
     * Unlike studentFeeDetail, this call takes no fee group.
     */
    @GET("rest/finance/student_fee_challan")
    Call<ZResponse> studentFeeChallan(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Query("student_pk") long studentPk, @Query("fee_type") String feeType);

    /**
     * PaymentHandler.makePayment sends its gateway id, amount, fee type and group, its highest
     * installment index as installment_no and that installment's date as due_date; the answer's
     * data is the transaction the gateway handler then pays with. The double amount goes as Java's
     * decimal text, e.g. 1500.0.
     */
    @FormUrlEncoded
    @POST("rest/finance/initiate_fee_payment")
    Call<ZResponse> initiateFeePayment(@Query("__platform__") String platform, @Query("__token__") String token,
                                       @Field("gateway") String gateway, @Field("amount") double amount,
                                       @Field("fee_type") String feeType, @Field("fee_group") Integer feeGroupPk,
                                       @Field("installment_no") int installmentNo, @Field("due_date") String dueDate,
                                       @Field("options") String options);

    /**
     * gateway takes the same ids, payu or razorpay, that initiateFeePayment got, and txn_id takes
     * the transaction id the gateway answered with.
     */
    @FormUrlEncoded
    @POST("rest/finance/verify_transaction")
    Call<ZResponse> verifyTransaction(@Query("__platform__") String platform, @Query("__token__") String token,
                                      @Field("gateway") String gateway, @Field("txn_id") String txnId,
                                      @Field("fee_type") String feeType);

    /**
     * category goes along with the student and fee type, and a null category is left out.
     */
    @GET("rest/finance/fee_structure")
    Call<ZResponse> feeStructure(@Query("__platform__") String platform, @Query("__token__") String token,
                                 @Query("student_pk") long studentPk, @Query("fee_type") String feeType,
                                 @Query("category") String category);

    @GET("rest/finance/student_ledger")
    Call<ZResponse> studentLedger(@Query("__platform__") String platform, @Query("__token__") String token,
                                  @Query("student_pk") long studentPk);
}
