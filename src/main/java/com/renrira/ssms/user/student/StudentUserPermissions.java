/*
 * Collects a student account's feature switches into one object that Gson fills from JSON through
 * the @SerializedName keys. The profile and fee-payment switches arrive as nested
 * MyProfilePermission and PayFeePermission objects, and the rest arrive as top-level primitive
 * booleans. A key missing from the payload therefore leaves its flag false or its object null. It
 * implements UserPermissions, so it can be passed where that type is expected. DEFAULT is
 * assembled at class load from MyProfilePermission.DEFAULT, getters return stored values directly,
 * setters overwrite single fields, and toString nests the profile object's own text.
 */
package com.renrira.ssms.user.student;

import com.google.gson.annotations.SerializedName;
import com.renrira.ssms.user.model.UserPermissions;

public class StudentUserPermissions implements UserPermissions {

    /**
     * The reference is final but the object is not: its setters still change it, and every holder
     * of DEFAULT sees the change. Its myProfile is the same object as MyProfilePermission.DEFAULT,
     * so a change to either one's profile flags changes both.
     */
    public static final StudentUserPermissions DEFAULT;

    static {
        // Building the object in a local and assigning it once meets the rule that a static final
        // field gets exactly one assignment. Reading MyProfilePermission.DEFAULT on the next line
        // makes that class initialize first.
        StudentUserPermissions studentUserPermissions = new StudentUserPermissions();
        // Only the profile part is preset, and payFeePermission stays null in DEFAULT.
        // DEFAULT.getPayFeePermission() therefore returns null and must be checked before its
        // flags are read.
        studentUserPermissions.setMyProfile(MyProfilePermission.DEFAULT);
        DEFAULT = studentUserPermissions;
    }

    // Permissions for my profile
    @SerializedName("my_profile")
    private MyProfilePermission myProfile;
    /**
     * A payload without pay_fee leaves this field null, as in DEFAULT, and string concatenation in
     * toString prints payFeePermission=null. "pay_fee": {"edit_late_fee": true} gives an object
     * whose isCanSelectLateFee is true and whose isCanSelectPreviousFee is false.
     */
    @SerializedName("pay_fee")
    private PayFeePermission payFeePermission;


    // Mark Attendance Permission
    @SerializedName("mark_attendance")
    private boolean markAttendance;
    // Fee Challan
    @SerializedName("fee_challan")
    private boolean feeChallanEnable;
    // Group Downloads
    @SerializedName("group_downloads")
    private boolean groupDownloadsEnabled;
    // Lectures
    @SerializedName("lectures")
    private boolean lectureEnabled;
    // Assignments
    @SerializedName("assignments")
    private boolean assignmentsEnabled;
    // My Classmates
    @SerializedName("my_classmates")
    private boolean showMyClassmates;
    /**
     * Each flag from here down is a primitive boolean with no initializer, so a key absent from
     * the JSON leaves it false. A payload of only {"attendance": true} turns on attendanceEnable
     * and leaves every other flag off.
     */
    @SerializedName("attendance")
    private boolean attendanceEnable;
    @SerializedName("leave_requests")
    private boolean leaveRequestsEnable;
    @SerializedName("communication")
    private boolean communicationEnable;
    @SerializedName("class_tests")
    private boolean classTestEnable;
    @SerializedName("online_test")
    private boolean onlineTestEnable;
    /**
     * The keys fees, fee_challan, pay_fee_online and pay_fee_head_wise fill independent fields,
     * and nothing here derives one from another. {"fees": false, "pay_fee_online": true} yields
     * isFeeModuleEnable false and isOnlineFeePaymentEnable true.
     */
    @SerializedName("fees")
    private boolean feeModuleEnable;
    @SerializedName("staff_on_leave")
    private boolean staffOnLeaveEnable;
    // Pay fee online
    @SerializedName("pay_fee_online")
    private boolean onlineFeePaymentEnable;
    /**
     * This top-level flag is separate from the nested pay_fee object, and setting one never
     * changes the other.
     */
    @SerializedName("pay_fee_head_wise")
    private boolean payFeeOnlineHeadwiseEnable;

    @SerializedName("time_table")
    private boolean timeTableEnable;
    @SerializedName("image_gallery")
    private boolean galleryEnable;
    /**
     * Gson matches the key exactly as written here, so only a JSON key spelled event_calender sets
     * eventCalendarEnable.
     */
    @SerializedName("event_calender")
    private boolean eventCalendarEnable;
    @SerializedName("circulars")
    private boolean circularsEnable;
    @SerializedName("news")
    private boolean newsEnable;
    @SerializedName("media_gallery")
    private boolean mediaGalleryEnable;
    @SerializedName("homework")
    private boolean homeworkEnable;
    @SerializedName("classwork")
    private boolean classworkEnable;
    @SerializedName("learn_with_fun")
    private boolean learnWithFunEnable;
    @SerializedName("today_thoughts")
    private boolean todayThoughtEnable;
    @SerializedName("exam_result")
    private boolean examResultEnable;
    @SerializedName("transport")
    private boolean transportEnable;
    @SerializedName("ledger")
    private boolean ledgerEnable;
    @SerializedName("gate_pass")
    private boolean gatePassEnable;
    @SerializedName("sms_inbox")
    private boolean smsInboxEnable;
    /**
     * bus_location and bus_tracking are separate keys with separate fields, so a payload may turn
     * on one and leave the other false.
     */
    @SerializedName("bus_location")
    private boolean busLocationEnable;
    @SerializedName("bus_tracking")
    private boolean busTrackingEnable;
    @SerializedName("exam_report_card")
    private boolean examReportCardEnable;
    @SerializedName("video_gallery")
    private boolean videoGalleryEnable;
    /**
     * The JSON key trophy fills achievementsEnable, while the getter and setter carry the
     * achievements name. A search by the key alone will not find isAchievementsEnable or
     * setAchievementsEnable.
     */
    @SerializedName("trophy")
    private boolean achievementsEnable;
    @SerializedName("downloads")
    private boolean downloadsEnable;
    @SerializedName("help_desk")
    private boolean helpDeskEnable;
    @SerializedName("website")
    private boolean websiteEnable;
    @SerializedName("facebook")
    private boolean facebookEnable;
    @SerializedName("instagram")
    private boolean instagramEnable;
    @SerializedName("library")
    private boolean libraryEnable;

    /**
     * Gson uses a no-argument constructor when one exists, so a parsed instance starts with both
     * nested objects null and every boolean false before keys are applied. Unlike DEFAULT, nothing
     * presets myProfile, so a payload without my_profile leaves it null.
     */
    public StudentUserPermissions() {
    }

    @Override
    public String toString() {
        // The two nested getters contribute their objects' own text, or null when unset. For an
        // unchanged DEFAULT the text begins
        // StudentUserPermissions(myProfile=MyProfilePermission(enable=false and shows
        // payFeePermission=null. PayFeePermission declares no toString, so it prints in Object's
        // default form.
        return "StudentUserPermissions(" +
                "myProfile=" + getMyProfile() +
                ", payFeePermission=" + getPayFeePermission() +
                ", markAttendance=" + isMarkAttendance() +
                ", feeChallanEnable=" + isFeeChallanEnable() +
                ", groupDownloadsEnabled=" + isGroupDownloadsEnabled() +
                ", lectureEnabled=" + isLectureEnabled() +
                ", assignmentsEnabled=" + isAssignmentsEnabled() +
                ", showMyClassmates=" + isShowMyClassmates() +
                ", attendanceEnable=" + isAttendanceEnable() +
                ", leaveRequestsEnable=" + isLeaveRequestsEnable() +
                ", communicationEnable=" + isCommunicationEnable() +
                ", classTestEnable=" + isClassTestEnable() +
                ", onlineTestEnable=" + isOnlineTestEnable() +
                ", feeModuleEnable=" + isFeeModuleEnable() +
                ", staffOnLeaveEnable=" + isStaffOnLeaveEnable() +
                ", onlineFeePaymentEnable=" + isOnlineFeePaymentEnable() +
                ", payFeeOnlineHeadwiseEnable=" + isPayFeeOnlineHeadwiseEnable() +
                ", timeTableEnable=" + isTimeTableEnable() +
                ", galleryEnable=" + isGalleryEnable() +
                ", eventCalendarEnable=" + isEventCalendarEnable() +
                ", circularsEnable=" + isCircularsEnable() +
                ", newsEnable=" + isNewsEnable() +
                ", mediaGalleryEnable=" + isMediaGalleryEnable() +
                ", homeworkEnable=" + isHomeworkEnable() +
                ", classworkEnable=" + isClassworkEnable() +
                ", learnWithFunEnable=" + isLearnWithFunEnable() +
                ", todayThoughtEnable=" + isTodayThoughtEnable() +
                ", examResultEnable=" + isExamResultEnable() +
                ", transportEnable=" + isTransportEnable() +
                ", ledgerEnable=" + isLedgerEnable() +
                ", gatePassEnable=" + isGatePassEnable() +
                ", smsInboxEnable=" + isSmsInboxEnable() +
                ", busLocationEnable=" + isBusLocationEnable() +
                ", busTrackingEnable=" + isBusTrackingEnable() +
                ", examReportCardEnable=" + isExamReportCardEnable() +
                ", videoGalleryEnable=" + isVideoGalleryEnable() +
                ", achievementsEnable=" + isAchievementsEnable() +
                ", downloadsEnable=" + isDownloadsEnable() +
                ", helpDeskEnable=" + isHelpDeskEnable() +
                ", websiteEnable=" + isWebsiteEnable() +
                ", facebookEnable=" + isFacebookEnable() +
                ", instagramEnable=" + isInstagramEnable() +
                ", libraryEnable=" + isLibraryEnable() +
                ')';
    }

    /**
     * Returns the held object itself, so setters called on the result change this instance's
     * profile flags. On DEFAULT the result is MyProfilePermission.DEFAULT, and the result is null
     * when my_profile was absent from the JSON.
     */
    public MyProfilePermission getMyProfile() {
        return myProfile;
    }

    /**
     * Returns null when pay_fee was absent from the JSON or when called on DEFAULT, so check for
     * null before reading its flags.
     */
    public PayFeePermission getPayFeePermission() {
        return payFeePermission;
    }

    /**
     * Each plain getter from here returns its stored flag. False means either the JSON sent false
     * or it left the key out.
     */
    public boolean isMarkAttendance() {
        return markAttendance;
    }

    public boolean isFeeChallanEnable() {
        return feeChallanEnable;
    }

    public boolean isGroupDownloadsEnabled() {
        return groupDownloadsEnabled;
    }

    public boolean isLectureEnabled() {
        return lectureEnabled;
    }

    public boolean isAssignmentsEnabled() {
        return assignmentsEnabled;
    }

    public boolean isShowMyClassmates() {
        return showMyClassmates;
    }

    public boolean isAttendanceEnable() {
        return attendanceEnable;
    }

    public boolean isLeaveRequestsEnable() {
        return leaveRequestsEnable;
    }

    public boolean isCommunicationEnable() {
        return communicationEnable;
    }

    public boolean isClassTestEnable() {
        return classTestEnable;
    }

    public boolean isOnlineTestEnable() {
        return onlineTestEnable;
    }

    public boolean isFeeModuleEnable() {
        return feeModuleEnable;
    }

    public boolean isStaffOnLeaveEnable() {
        return staffOnLeaveEnable;
    }

    /**
     * Neither this getter nor isPayFeeOnlineHeadwiseEnable consults the other's field, so the two
     * can disagree.
     */
    public boolean isOnlineFeePaymentEnable() {
        return onlineFeePaymentEnable;
    }

    public boolean isPayFeeOnlineHeadwiseEnable() {
        return payFeeOnlineHeadwiseEnable;
    }

    public boolean isTimeTableEnable() {
        return timeTableEnable;
    }

    public boolean isGalleryEnable() {
        return galleryEnable;
    }

    public boolean isEventCalendarEnable() {
        return eventCalendarEnable;
    }

    public boolean isCircularsEnable() {
        return circularsEnable;
    }

    public boolean isNewsEnable() {
        return newsEnable;
    }

    public boolean isMediaGalleryEnable() {
        return mediaGalleryEnable;
    }

    public boolean isHomeworkEnable() {
        return homeworkEnable;
    }

    public boolean isClassworkEnable() {
        return classworkEnable;
    }

    public boolean isLearnWithFunEnable() {
        return learnWithFunEnable;
    }

    public boolean isTodayThoughtEnable() {
        return todayThoughtEnable;
    }

    public boolean isExamResultEnable() {
        return examResultEnable;
    }

    public boolean isTransportEnable() {
        return transportEnable;
    }

    public boolean isLedgerEnable() {
        return ledgerEnable;
    }

    public boolean isGatePassEnable() {
        return gatePassEnable;
    }

    public boolean isSmsInboxEnable() {
        return smsInboxEnable;
    }

    public boolean isBusLocationEnable() {
        return busLocationEnable;
    }

    public boolean isBusTrackingEnable() {
        return busTrackingEnable;
    }

    public boolean isExamReportCardEnable() {
        return examReportCardEnable;
    }

    public boolean isVideoGalleryEnable() {
        return videoGalleryEnable;
    }

    public boolean isAchievementsEnable() {
        return achievementsEnable;
    }

    public boolean isDownloadsEnable() {
        return downloadsEnable;
    }

    public boolean isHelpDeskEnable() {
        return helpDeskEnable;
    }

    public boolean isWebsiteEnable() {
        return websiteEnable;
    }

    public boolean isFacebookEnable() {
        return facebookEnable;
    }

    public boolean isInstagramEnable() {
        return instagramEnable;
    }

    public boolean isLibraryEnable() {
        return libraryEnable;
    }

    /**
     * The setters run in alphabetical order, not field order. Each one overwrites one field with
     * no check and returns nothing, so calls can come in any order and the last call for a field
     * wins. Called on DEFAULT, they change the shared default for every holder.
     */
    public void setAchievementsEnable(boolean achievementsEnable) {
        this.achievementsEnable = achievementsEnable;
    }

    public void setAssignmentsEnabled(boolean assignmentsEnabled) {
        this.assignmentsEnabled = assignmentsEnabled;
    }

    public void setAttendanceEnable(boolean attendanceEnable) {
        this.attendanceEnable = attendanceEnable;
    }

    public void setBusLocationEnable(boolean busLocationEnable) {
        this.busLocationEnable = busLocationEnable;
    }

    public void setBusTrackingEnable(boolean busTrackingEnable) {
        this.busTrackingEnable = busTrackingEnable;
    }

    public void setCircularsEnable(boolean circularsEnable) {
        this.circularsEnable = circularsEnable;
    }

    public void setClassTestEnable(boolean classTestEnable) {
        this.classTestEnable = classTestEnable;
    }

    public void setClassworkEnable(boolean classworkEnable) {
        this.classworkEnable = classworkEnable;
    }

    public void setCommunicationEnable(boolean communicationEnable) {
        this.communicationEnable = communicationEnable;
    }

    public void setDownloadsEnable(boolean downloadsEnable) {
        this.downloadsEnable = downloadsEnable;
    }

    public void setEventCalendarEnable(boolean eventCalendarEnable) {
        this.eventCalendarEnable = eventCalendarEnable;
    }

    public void setExamReportCardEnable(boolean examReportCardEnable) {
        this.examReportCardEnable = examReportCardEnable;
    }

    public void setExamResultEnable(boolean examResultEnable) {
        this.examResultEnable = examResultEnable;
    }

    public void setFacebookEnable(boolean facebookEnable) {
        this.facebookEnable = facebookEnable;
    }

    public void setFeeChallanEnable(boolean feeChallanEnable) {
        this.feeChallanEnable = feeChallanEnable;
    }

    public void setFeeModuleEnable(boolean feeModuleEnable) {
        this.feeModuleEnable = feeModuleEnable;
    }

    public void setGalleryEnable(boolean galleryEnable) {
        this.galleryEnable = galleryEnable;
    }

    public void setGatePassEnable(boolean gatePassEnable) {
        this.gatePassEnable = gatePassEnable;
    }

    public void setGroupDownloadsEnabled(boolean groupDownloadsEnabled) {
        this.groupDownloadsEnabled = groupDownloadsEnabled;
    }

    public void setHelpDeskEnable(boolean helpDeskEnable) {
        this.helpDeskEnable = helpDeskEnable;
    }

    public void setHomeworkEnable(boolean homeworkEnable) {
        this.homeworkEnable = homeworkEnable;
    }

    public void setInstagramEnable(boolean instagramEnable) {
        this.instagramEnable = instagramEnable;
    }

    public void setLearnWithFunEnable(boolean learnWithFunEnable) {
        this.learnWithFunEnable = learnWithFunEnable;
    }

    public void setLeaveRequestsEnable(boolean leaveRequestsEnable) {
        this.leaveRequestsEnable = leaveRequestsEnable;
    }

    public void setLectureEnabled(boolean lectureEnabled) {
        this.lectureEnabled = lectureEnabled;
    }

    public void setLedgerEnable(boolean ledgerEnable) {
        this.ledgerEnable = ledgerEnable;
    }

    public void setLibraryEnable(boolean libraryEnable) {
        this.libraryEnable = libraryEnable;
    }

    /**
     * mark_attendance is a separate field from attendanceEnable, so changing one leaves the other
     * as it was.
     */
    public void setMarkAttendance(boolean markAttendance) {
        this.markAttendance = markAttendance;
    }

    public void setMediaGalleryEnable(boolean mediaGalleryEnable) {
        this.mediaGalleryEnable = mediaGalleryEnable;
    }

    /**
     * Stores the given reference as is, so a later change to that MyProfilePermission shows
     * through this instance; the static block links DEFAULT this way. Passing null makes
     * getMyProfile return null and makes toString print myProfile=null.
     */
    public void setMyProfile(MyProfilePermission myProfile) {
        this.myProfile = myProfile;
    }

    public void setNewsEnable(boolean newsEnable) {
        this.newsEnable = newsEnable;
    }

    public void setOnlineFeePaymentEnable(boolean onlineFeePaymentEnable) {
        this.onlineFeePaymentEnable = onlineFeePaymentEnable;
    }

    public void setOnlineTestEnable(boolean onlineTestEnable) {
        this.onlineTestEnable = onlineTestEnable;
    }

    public void setPayFeeOnlineHeadwiseEnable(boolean payFeeOnlineHeadwiseEnable) {
        this.payFeeOnlineHeadwiseEnable = payFeeOnlineHeadwiseEnable;
    }

    /**
     * PayFeePermission has no setters, so an object built with new PayFeePermission() and passed
     * here carries both flags false. True values come only from a parsed pay_fee object.
     */
    public void setPayFeePermission(PayFeePermission payFeePermission) {
        this.payFeePermission = payFeePermission;
    }

    public void setShowMyClassmates(boolean showMyClassmates) {
        this.showMyClassmates = showMyClassmates;
    }

    public void setSmsInboxEnable(boolean smsInboxEnable) {
        this.smsInboxEnable = smsInboxEnable;
    }

    public void setStaffOnLeaveEnable(boolean staffOnLeaveEnable) {
        this.staffOnLeaveEnable = staffOnLeaveEnable;
    }

    public void setTimeTableEnable(boolean timeTableEnable) {
        this.timeTableEnable = timeTableEnable;
    }

    public void setTodayThoughtEnable(boolean todayThoughtEnable) {
        this.todayThoughtEnable = todayThoughtEnable;
    }

    public void setTransportEnable(boolean transportEnable) {
        this.transportEnable = transportEnable;
    }

    public void setVideoGalleryEnable(boolean videoGalleryEnable) {
        this.videoGalleryEnable = videoGalleryEnable;
    }

    /**
     * Writes without checks, like every setter here. On DEFAULT, the new website flag is seen by
     * every later reader of that shared instance.
     */
    public void setWebsiteEnable(boolean websiteEnable) {
        this.websiteEnable = websiteEnable;
    }
}
