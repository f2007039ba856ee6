/*
 * Describes an online lecture as a Gson-mapped record and bundles static calls to the online
 * lecture service. Each static method builds an OnlineLectureService through ServiceLoader and
 * calls one endpoint with the fixed client tag "mobile" and the caller's token. It then hands that
 * call to callService, a static method from a supertype, along with true and a class literal that
 * matches the callback's type parameter. Results reach the caller only through the given Callback;
 * no method returns data. The instance fields carry no logic: the setters and getters just store
 * and read them, and toString lists every one.
 */
package com.renrira.ssms.onlinelecture.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.model.Chapter;
import com.renrira.ssms.model.AttachmentData;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.Subject;
import com.renrira.ssms.onlinelecture.service.OnlineLectureService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.Entity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class OnlineLecture extends Entity {
    private long pk;
    private String title;
    private String description;
    private List<ClassSection> sections;
    @SerializedName("subject_pk")
    private long subjectPk;
    private long chapter_pk;
    private String status;
    private long date;
    @SerializedName("is_live")
    private boolean isLiveLecture;
    @SerializedName("link")
    private String liveLectureLink;
    private String meeting_id;
    private String password;
    private int duration;
    @SerializedName("tool")
    private String platform;
    private String repeat;
    private List<AttachmentData> resources;

    public void setChapter_pk(long chapter_pk) {
        this.chapter_pk = chapter_pk;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Stores the flag that the getter isLiveLecture returns and that the is_live key fills.
     */
    public void setLiveLecture(boolean isLiveLecture) {
        this.isLiveLecture = isLiveLecture;
    }

    public void setLiveLectureLink(String liveLectureLink) {
        this.liveLectureLink = liveLectureLink;
    }

    public void setMeeting_id(String meeting_id) {
        this.meeting_id = meeting_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setResources(List<AttachmentData> resources) {
        this.resources = resources;
    }

    public void setSections(List<ClassSection> sections) {
        this.sections = sections;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubjectPk(long subjectPk) {
        this.subjectPk = subjectPk;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads through the getters rather than the fields; lists print through their own toString,
     * and null fields print as null.
     */
    @Override
    public String toString() {
        return "OnlineLecture(" +
                "pk=" + getPk() +
                ", title=" + getTitle() +
                ", description=" + getDescription() +
                ", sections=" + getSections() +
                ", subjectPk=" + getSubjectPk() +
                ", chapter_pk=" + getChapter_pk() +
                ", status=" + getStatus() +
                ", date=" + getDate() +
                ", isLiveLecture=" + isLiveLecture() +
                ", liveLectureLink=" + getLiveLectureLink() +
                ", meeting_id=" + getMeeting_id() +
                ", password=" + getPassword() +
                ", duration=" + getDuration() +
                ", platform=" + getPlatform() +
                ", repeat=" + getRepeat() +
                ", resources=" + getResources() +
                ")";
    }

    public long getPk() {
        return pk;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<ClassSection> getSections() {
        return sections;
    }

    public long getSubjectPk() {
        return subjectPk;
    }

    public long getChapter_pk() {
        return chapter_pk;
    }

    public String getStatus() {
        return status;
    }

    public long getDate() {
        return date;
    }

    public boolean isLiveLecture() {
        return isLiveLecture;
    }

    public String getLiveLectureLink() {
        return liveLectureLink;
    }

    public String getMeeting_id() {
        return meeting_id;
    }

    public String getPassword() {
        return password;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRepeat() {
        return repeat;
    }

    public List<AttachmentData> getResources() {
        return resources;
    }

    /**
     * OnlineLecture Service
     **/

    /**
     * The class sections that the signed-in teacher may hold lectures for.
     */
    public static void classSections(Context context, String token, Callback<ClassSection[]> callback) {

        // The other calls below follow this same shape, with only the endpoint, its arguments and
        // the class literal changing.
        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .classSections("mobile", token), true, ClassSection[].class);
    }

    /**
     * The modes arrive as plain strings with no model class of their own.
     */
    public static void repeatModes(Context context, String token, Callback<String[]> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .lectureRepeatModes("mobile", token), true, String[].class);
    }

    /**
     * The standard id is passed as a String here and in chapters, while ids of lectures and
     * subjects are numbers.
     */
    public static void classSectionsSubjects(Context context, String token, String standard_id,
                                             Callback<Subject[]> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .classSectionsSubjects("mobile", token, standard_id), true, Subject[].class);
    }

    /**
     * The reply is read as a raw JsonObject with no model class, so the caller looks up its keys
     * itself.
     */
    public static void studentLectureJoined(Context context, String token, long lectureId,
                                            Callback<JsonObject> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .studentLectureJoined("mobile", token, lectureId), true, JsonObject.class);
    }

    /**
     * Like studentLectureJoined, the reply stays a raw JsonObject.
     */
    public static void startLecture(Context context, String token, long lectureId,
                                    Callback<JsonObject> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .startLecture("mobile", token, lectureId), true, JsonObject.class);
    }

    /**
     * Uses the same onlineLectureDetail endpoint as studentOnlineLectureDetail; only the class it
     * is read into differs, StaffLectureDetail here.
     */
    public static void staffOnlineLectureDetail(Context context, String token, long lectureId,
                                                Callback<StaffLectureDetail> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .onlineLectureDetail("mobile", token, lectureId), true,
                StaffLectureDetail.class);
    }

    /**
     * lectureMap carries the form fields as separate RequestBody parts and file carries the
     * upload. Both pass to the service unchanged, so the caller builds the parts and their media
     * types.
     */
    public static void saveOnlineLectures(Context context, String token,
                                          Map<String, RequestBody> lectureMap, RequestBody file,
                                          Callback<CallResponse> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .saveOnlineLectures("mobile", token, lectureMap, file), true,
                CallResponse.class);
    }

    /**
     * Takes a boxed Long, unlike the primitive long ids of the other calls, and passes it on as it
     * is.
     */
    public static void lectureDetails(Context context, String token, Long lectureID,
                                      Callback<OnlineLecture> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .lectureDetails("mobile", token, lectureID), true, OnlineLecture.class);
    }

    /**
     * The chapter list is narrowed by both the standard, given as text, and the subject, given as
     * a number.
     */
    public static void chapters(Context context, String token, String standard_id,
                                long subject_id, Callback<Chapter[]> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                        .chapters("mobile", token, standard_id, subject_id), true,
                Chapter[].class);
    }

    /**
     * The link goes to the service as it is; no parsing of it happens here, and the reply is read
     * as ZoomLinkDetail.
     */
    public static void extractLectureDetail(Context context, String token, String link,
                                            Callback<ZoomLinkDetail> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .extractLectureDetail("mobile", token, link), true, ZoomLinkDetail.class);
    }

    public static void leaveLecture(Context context, String token, long lectureId, Callback<CallResponse> callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .leaveLecture("mobile", token, lectureId), true, CallResponse.class);
    }

    /**
     * All five filters pass to the service unchanged, with no checks here; status and mode are
     * plain ints whose meaning lies with the service.
     */
    public static void onlineLectureList(Context context, String token,
                                         String sectionIds, String subjectId, String date,
                                         int status, int mode, Callback<OnlineLectureListItem[]>
                                                 callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .onlineLectureList("mobile", token, sectionIds, subjectId, date,
                        status, mode), true, OnlineLectureListItem[].class);
    }

    /**
     * Same endpoint as staffOnlineLectureDetail, read here as StudentOnlineLectureDetail.
     */
    public static void studentOnlineLectureDetail(Context context, String token, long lectureId,
                                                  Callback<StudentOnlineLectureDetail>
                                                          callback) {

        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .onlineLectureDetail("mobile", token, lectureId), true,
                StudentOnlineLectureDetail.class);
    }

    /**
     * offset and pageSize go through unchanged.
     */
    public static void onlineStudentLectures(
            Context context,
            String token,
            String subjectId,
            boolean upcoming,
            int offset,
            int pageSize,
            Callback<StudentLecture> callback
    ) {
        // The reply is one StudentLecture object, not an array as with onlineLectureList.
        callService(
                context,
                callback,
                ServiceLoader.createService(OnlineLectureService.class)
                        .onlineStudentLectures(
                                "mobile",
                                token,
                                subjectId,
                                upcoming,
                                offset,
                                pageSize
                        ),
                true,
                StudentLecture.class
        );
    }

    /**
     * offset is a row offset: StaffLectureReportTabFragment passes page * pageSize, for example 40
     * for its third page.
     */
    public static void onlineLectureReports(Context context, String token,
                                            long lectureId, int offset, int pageSize,
                                            Callback<StudentLectureReport> callback) {

        // Each call yields one StudentLectureReport. StaffLectureReportTabFragment reads the
        // totals from it and appends its rows to the list.
        callService(context, callback, ServiceLoader.createService(OnlineLectureService.class)
                .onlineLectureReports("mobile", token, lectureId, offset, pageSize), true,
                StudentLectureReport.class);
    }
}
