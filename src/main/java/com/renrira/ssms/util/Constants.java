/*
 * Holds the app's fixed values in one interface, whose fields are implicitly public static final:
 * string keys, activity and permission request codes, menu ids and titles, notification type
 * strings, date patterns, tracker names and four colour arrays read by a shared index. Nothing is
 * computed at run time. Array elements can still be reassigned by any caller, since only the array
 * reference is final. Callers read these as Constants.X, Constants.Requests.X and so on.
 */
package com.renrira.ssms.util;

import com.renrira.ssms.R;

public interface Constants {

    int THUMBNAIL_SIZE = 100;
    int PK_NULL = -4;

    /**
     * The three tab flags take the distinct values 0, 1 and 2, so an equality test or switch can
     * tell them apart; the leaves tab is 0 and the history tab 1.
     */
    int FLAG_HISTORY_TAB = 1;
    int FLAG_LEAVES_TAB = 0;
    int FLAG_LEAVES_HISTORY_TAB = 2;

    /**
     * If a code like this goes through a support-library FragmentActivity, it must fit in the low
     * 16 bits; 5675 does, and so does every code in Requests below.
     */
    int EXAM_RESULT_REQUEST_CODE = 5675;

    String URL = "__base_url__";

    /**
     * YouTube's oEmbed address, which answers a video's title; YouTube's own unless set.
     */
    String YOUTUBE_OEMBED_URL = "__youtube_oembed_url__";

    String PLATFORM = "__platform__";

    String SELECTED_DAY_NIGHT_MODE = "__SELECTED_THEME__";

    String UNIQUE_CUSTOM_DEVICE_ID = "__UNIQUE_DEVICE_ID__";

    /**
     * Entries are colour resource ids, not ARGB values, so each must be resolved through a Context
     * before drawing. All four arrays have twelve entries, so any index from 0 to 11 is valid in
     * each. Here the order is yellow, blue, green, orange, lime, pink, indigo, teal, red, purple,
     * light green, deep orange. For example, index 1 gives light_blue here, list_blue below,
     * list_blue_on_color and color_on_blue_emphasis_medium.
     */
    int[] lightBackgroundColors =  {
                    R.color.light_yellow,
                    R.color.light_blue,
                    R.color.light_green,
                    R.color.light_orange,
                    R.color.light_lime,
                    R.color.light_pink,
                    R.color.light_indigo,
                    R.color.light_teal,
                    R.color.light_red,
                    R.color.light_purple,
                    R.color.light_light_green,
                    R.color.light_deep_orange
            };

    /**
     * Same length as lightBackgroundColors but using the list_ resources; index 5 gives list_pink
     * where the array above gives light_pink.
     */
    int[] darkBackgroundColors = {
                    R.color.list_yellow,
                    R.color.list_blue,
                    R.color.list_green,
                    R.color.list_orange,
                    R.color.list_lime,
                    R.color.list_pink,
                    R.color.list_indigo,
                    R.color.list_teal,
                    R.color.list_red,
                    R.color.list_purple,
                    R.color.list_light_green,
                    R.color.list_deep_orange
            };

    /**
     * Read with the same index as the background arrays; index 8 yields list_red_on_color.
     */
    int[] lightBackgroundOnColors =
            {
                    R.color.list_yellow_on_color,
                    R.color.list_blue_on_color,
                    R.color.list_green_on_color,
                    R.color.list_orange_on_color,
                    R.color.list_lime_on_color,
                    R.color.list_pink_on_color,
                    R.color.list_indigo_on_color,
                    R.color.list_teal_on_color,
                    R.color.list_red_on_color,
                    R.color.list_purple_on_color,
                    R.color.list_green_on_color,
                    R.color.list_deep_orange_on_color
            };

    /**
     * Also twelve entries on the same index; index 11 gives color_on_deep_orange_emphasis_medium.
     */
    int[] textColorsMedium =
            {
                    R.color.color_on_yellow_emphasis_medium,
                    R.color.color_on_blue_emphasis_medium,
                    R.color.color_on_green_emphasis_medium,
                    R.color.color_on_orange_emphasis_medium,
                    R.color.color_on_lime_emphasis_medium,
                    R.color.color_on_pink_emphasis_medium,
                    R.color.color_on_indigo_emphasis_medium,
                    R.color.color_on_teal_emphasis_medium,
                    R.color.color_on_red_emphasis_medium,
                    R.color.color_on_purple_emphasis_medium,
                    R.color.color_on_green_emphasis_medium,
                    R.color.color_on_deep_orange_emphasis_medium
            };

    /**
     * All the top-level string values from here down differ, so several can sit in one map or
     * bundle without overwriting each other. Lookups match the value, not the constant name.
     */
    String TERM_PK = "term_pk";

    String SUBJECT_PK = "subject_pk";

    String CURRENT_SESSION_NAME = "current_session_name";

    String ASSESSMENT_PK = "assessment_pk";

    String SUBJECT_NAME = "subject_name";

    String FEE_DUE_MONTH = "fee_due_month";

    String FEE_STRUCTURE_CACHE = "fee_structure_cache";
    String FEE_OVERVIEW_CACHE = "fee_overview_cache";
    String FEE_RECEIPT_CACHE = "fee_receipt_cache";
    String STUDENT_360_VIEW = "student_360_view";

    /**
     * A value rather than a key name, and different from the text of PLATFORM.
     */
    String DEFAULT_PLATFORM = "mobile";

    String FEE_TYPE = "fee_type";

    /**
     * These two keys use the same words in a different order and are separate entries. Data stored
     * under one is not seen under the other.
     */
    String NOTIFICATION_USER_PK = "notification_user_pk";

    String USER_PK_BY_NOTIFICATION = "user_pk_by_notification";

    String NEWS_DATA = "news_data";

    String TIME_TABLE = "time_table_data";

    String INSTITUTE = "institute";

    String SMS_CACHE = "sms_cache";

    String LETTER_CACHE = "letter_cache";

    String BADGE_COUNT = "badge_count";

    interface Notification {
        String SENDER_ID = "YOUR_FCM_SENDER_ID";
    }

    /**
     * Patterns in the usual Java date syntax: quoted text is literal, HH is the 24-hour clock, hh
     * the 12-hour clock paired with a for AM/PM, and MMM a short month name whose text depends on
     * the formatter's locale.
     */
    interface DateFormat {
        /**
         * Zero-padded with the year first, so with four-digit years these strings sort by date
         * when compared as text.
         */
        String SERVER_DEFAULT = "yyyy-MM-dd";
        String SERVER_DEFAULT_FULL = "yyyy-MM-dd HH:mm:ss";
        /**
         * Every field is zero-padded and separated by spaces. LOCAL_DEFAULT_2 below differs, with
         * an unpadded day and a month name.
         */
        String LOCAL_DEFAULT = "dd MM yyyy";
        String LOCAL_DEFAULT_2 = "d MMM yyyy";
        /**
         * The comma and spaces are literal, so parsed input must contain them exactly.
         */
        String TRACKER_LOCAL_FORMAT = "d MMM yyyy, hh:mm a";

        /**
         * The quoted T is a literal separator. With no zone field, parsing uses the formatter's
         * own time zone.
         */
        String TRACKER_SMARTTRACK_SERVER = "yyyy-MM-dd'T'HH:mm:ss";
        /**
         * SSS reads milliseconds and the unquoted Z reads an RFC 822 offset such as +0530, so the
         * parsed instant honours that offset.
         */
        String TRACKER_MILLITRACK_SERVER = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        /**
         * Here Z is quoted, so the trailing letter is matched as text and not read as a zone. The
         * result is in the formatter's time zone unless that is set to UTC first.
         */
        String TRACKER_ONEQLICK_SERVER = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

        String TRACKER_ONEQLICK_LOCAL = "d MMM yyyy 'at' hh:mm a";
    }

    interface UploadOptions {
        String CAMERA = "camera";
        String FILE = "file";
        String IMAGE = "image";
        String YOUTUBE = "youtube";
    }

    /**
     * Every value in this group is distinct, including the low permission codes, so one result
     * handler can branch on any mix of them. The run from 201 to 232 is consecutive, while 547,
     * 100 to 102, 2 and 291 lie outside it.
     */
    interface Requests {
        int CONTACT_LIST = 201;
        int SEARCH_STUDENT = 202;
        int EDIT_ADDRESS = 203;
        int STUDENT_PROFILE = 204;
        int ADD_NEW_THOUGHT = 205;
        int EDIT_THOUGHT = 206;
        int EDIT_IMAGE = 207;
        int COMPOSE_SMS = 208;
        int PIC_CROP = 209;
        int ADD_GALLERY_IMAGES = 210;
        int ADD_NEW_CIRCULAR = 211;
        int CLASSES_LIST = 212;
        int EDIT_CIRCULAR = 213;
        int ADD_NEW_EVENT = 214;
        int DEPARTMENTS_LIST = 215;
        int EVENT_DETAIL = 216;
        int SUBMIT_ATTENDANCE = 217;
        int FEE_DUE_FILTERS = 218;
        int ACCOUNTS = 219;
        int SELECT_ACCOUNT = 220;
        int SECTION_LIST = 221;
        int STUDENT_LIST = 222;
        int DEPARTMENT_CATEGORIES_LIST = 223;
        int ATTACHMENTS = 224;
        int ADD_NEW_VIDEO_GALLERY = 225;
        int EDIT_VIDEO_GALLERY = 226;
        int ADD_LECTURE = 227;
        int EDIT_LECTURE = 228;
        int VIEW_LECTURE = 229;
        int SUBJECT_SELECTION = 230;
        int SELECT_STAFF = 231;
        int REQUEST_ATTACHMENT_TITLE = 232;
        int SELECT_YOUTUBE_VIDEO_ID = 547;

        int LOCATION_PERMISSION_REQUEST_CODE = 101;
        int ATOM_PAYMENT_GATEWAY_RESPONSE = 102;
        int APP_PERMISSIONS = 100;

        int REQUEST_PICK_FROM_CAMERA = 2;
        int REQUEST_PERMISSIONS = 291;
    }

    /**
     * The field names are mixed case but the values are the lowercase name and mobile; any lookup
     * uses the values.
     */
    interface Contact {
        String Name = "name";
        String Mobile = "mobile";
    }

    interface Cache {
        String FCM_TOKEN = "FCM_TOKEN";
        String CURRENT_USER_KEY = "_current_user_key_";

        // User Data Caching keys
        String OLD_SELECTED_USER_PK = "selected_user_list";

        String USER_LIST = "user_list";
    }

    /**
     * Titles are plain text with spaces, capitals and apostrophes, as in Today's Thoughts, so an
     * exact match must reproduce all of them.
     */
    interface StudentMenu {
        String STUDENT_ATTENDANCE_MENU = "Student Attendance";
        String NEWS_MENU = "News";
        String STUDENT_PERFORMANCE_MENU =  "Student Performance";
        String PROFILE_MENU = "Profile";
        String CHANGE_PWD_MENU = "Change Password";
        String ONLINE_FEE_PAY_MENU =  "Online Fee Pay";
        String FEES_MENU =  "Fees";
        String COMMUNICATION_MENU = "Communication";
        String CIRCULAR_MENU =  "Circulars";
        String CIRCULAR_DETAIL_MENU =  "Circular";
        String EVENT_CALENDAR_MENU = "Event Calendar";
        String TODAYS_THOUGHT_MENU = "Today's Thoughts";
        String TIME_TABLE_MENU = "Time Table";
        String SYLLABUS_MENU = "Syllabus";
        String HOMEWORK_MENU = "Homework";
        String CLASSWORK_MENU = "Classwork";
        String WEEKLY_TEST_MENU = "Weekly Tests";
        String COMPETITION_SCORE_CARD_MENU = "Score Card";
        String WHATSAPP_MENU = "WhatsApp";
        String FACEBOOK_MENU =  "Facebook";
        String WEBSITE_MENU =  "Website";
        String YOUTUBE_MENU =  "YouTube";
        String INSTAGRAM_MENU =  "Instagram";
        String GALLERY_CATEGORY_MENU =  "Gallery Category";
        String GALLERY_MENU = "Gallery";
        String VIDEO_GALLERY_CATEGORY_MENU =  "Video Gallery Category";
        String VIDEO_GALLERY_MENU = "Video Gallery";
        String ACHIEVEMENTS_MENU = "Achievements";
        String MEDIA_GALLERY_MENU = "Media Gallery";
        String TRANSPORT_MENU = "Transport";
        String ATTENDANCE_MENU = "Attendance";
        String EXAMINATION_MENU = "Exam Result";
        String BUS_TRACKING_MENU = "Bus Tracking";
        String ENQUIRY_MENU = "Enquiry";
        String FEE_RECEIPTS = "Fee Receipts";
        String LEDGER_FEE_MENU =  "Ledger";
        String PAY_FEE_ONLINE_MENU = "Pay Fee Online";
        String HELP_DESK_MENU = "Help Desk";
        String REPORT_CARD_MENU = "Report Card";
        String LEAVES_MENU = "Leaves";
        String MY_CLASSMATES_MENU = "Classmates";
        String ASSIGNMENTS = "Assignments";
        String EXAM_SCHEDULES = "Exam Schedules";
        String ONLINE_TEST = "Online Test";
        String LECTURES_MENU = "Lectures";
        String ALL_DOWNLOADS_MENU = "All Downloads";
        String ADMISSION_ENQUIRY = "Admission Enquiry";

        /**
         * Unlike the spaced titles, these two and PayCampusFee and PayHeadWiseFee below are single
         * camel-case words.
         */
        String WEB_LINK = "WebLink";
        String WEB_VIEW_LINK = "WebViewLink";

        String DOWNLOADS_MENU =  "Downloads";

        /**
         * Both library constants hold the same text Library, so a text comparison cannot tell them
         * apart.
         */
        String MY_LIBRARY_BOOKS_MENU = "Library";
        String LIBRARY_MENU = "Library";

        // Staff Menu
        String STAFF_ON_LEAVE_MENU = "Staff On Leave";

        // Bus Location
        String BUS_LOCATION_MENU = "Bus Location";

        String LECTURE_SUMMARY = "Lecture Summary";
        String PAY_FEE_CHALLAN_MENU = "Fee Challan";

        String COMPETITION_TEST_MENU = "Competition Test";

        String SMS_INBOX_MENU = "SMS Inbox";
        String NOTICE_BOARD_MENU = "Notice Board";
        String GATE_PASS_MENU = "Gate Pass";

        String PAY_CAMPUS_FEE = "PayCampusFee";
        String PAY_HEAD_WISE_FEE = "PayHeadWiseFee";
    }

    /**
     * Every id here is distinct, which a switch over them needs, since duplicate case labels do
     * not compile. The ids fall into ranges 1-7, 11-17, 21-27, 31-35, 41-49, 51-61, 71-77 and
     * 101-115, plus ADD_USER at -3, MANAGE_USER at -2 and LEAD_LIST at 201.
     */
    interface MenuIdentifier {
        int DASHBOARD = 1;
        int MY_PROFILE = 2;
        int MY_ATTENDANCE = 3;
        int ACHIEVEMENTS = 57;
        int MY_LEAVE_REQUESTS = 4;
        int THOUGHTS_OF_THE_DAY = 5;
        int COMMUNICATION = 6;
        int MY_TIME_TABLE = 7;
        int STUDENT_LEAVES = 14;

        int MEDIA_GALLERY = 55;
        int FEE = 41;
        int STUDENT_BIRTHDAYS = 15;
        int CLASS_TIME_TABLE = 16;
        int STUDENT_SUMMARY = 17;

        // Class teacher
        int STUDENT_LIST = 11;
        int STUDENT_ATTENDANCE = 12;
        int CLASS_ATTENDANCE = 13;

        // Classwork | Classroom
        int HOMEWORK = 31;
        int CLASSWORK = 32;
        int CLASS_TEST = 33;
        int DOWNLOADS = 34;
        int SYLLABUS = 35;
        int ADD_USER = -3;
        int MANAGE_USER = -2;

        // Staff
        int STAFF_LIST = 21;

        // Fee
        int STUDENT_FEE = 43;
        int SCHOOL_FEE = 42;

        int SCHOOL_COMMUNICATION = 52;


        int STAFF_ATTENDANCE_MENU = 22;
        int STAFF_DAILY_ATTENDANCE = 23;
        int STAFF_ON_LEAVE = 24;

        int STAFF_BIRTHDAY = 25;
        int STAFF_LEAVE_REQUESTS = 26;
        int STAFF_TIME_TABLE = 27;

        int NEWS = 56;

        int CHANGE_PASSWORD = 75;
        int ABOUT = 76;
        int WEBSITE = 73;
        int LOGOUT = 77;
        int THOUGHTS = 51;
        int ACTIVE_FEE_SUMMARY = 48;
        int CLASS_FEE_SUMMARY = 49;

        int ABOUT_US = 71;
        int FACEBOOK = 72;
        int RATE_US = 74;

        int GALLERY = 53;
        int SMS = 58;

        int EVENT_CALENDAR = 60;
        int CIRCULAR = 59;

        int VIDEO_GALLERY = 54;

        //FEE Accounts
        int FEE_COLLECTION = 44;
        int FEE_DUE = 45;
        int FEE_CONCESSION = 46;
        int FEE_DISCOUNT = 47;

        int EXPENSE_BOOK = 104;
        int INCOME_BOOK = 103;
        int PAYMENT_REGISTER = 102;
        int RECEIPT_REGISTER = 101;
        int CASH_BOOK = 105;
        int BANK_BOOK = 106;
        int DAY_BOOK = 107;
        int DAY_SUMMARY = 108;
        int ACCOUNT_LEDGER = 109;

        int SMS_INBOX = 110;
        int LETTER_DIARY = 111;
        int DISPATCH_REGISTER = 112;
        int ALL_DOWNLOADS = 114;
        int TRIAL_BALANCE = 113;

        int EXAM_RESULT = 115;

        int BUS_TRACKING = 61;

        int LEAD_LIST = 201;
    }

    /**
     * Values mix spaced forms such as Birthday wish with camel-case forms such as ExamResult, and
     * some differ from their constant names, so a match must use the exact strings shown.
     */
    interface NotificationType {
        String Birthdaywish = "Birthday wish";
        String COMMUNICATION = "Communication";
        String CIRCULAR = "Circular";
        String THOUGHT = "Thought";
        String FEE = "Fee";
        String SMS = "SMS";
        String EXAM_RESULT = "ExamResult";
        String TIMETABLE = "Timetable";
        String HOMEWORK = "Homework";
        String CLASSWORK = "Classwork";
        String ASSIGNMENT_PUBLISHED = "Assignment Published";
        String ASSIGNMENT_CHECKED = "Assignment Checked";
        String NEWS = "News";
        String NEW_ACHIEVEMENT = "New Achievement";
        String PARENT_ANNIVERSARY_WISH = "Parent Anniversary wish";
        String ASSESSMENT_RESULT = "AssessmentResult";
        String ATTENDANCE = "Attendance";
        String LEAVE_REQUEST = "LeaveRequest";
        String DOWNLOADS = "Downloads";
        String STUDENTDMC = "Student Dmc";
        String NEW_GALLERY = "NewGallery";
        /**
         * MEDIA_GALLERY is NewMediaGallery, NEW_GALLERY is NewGallery and VIDEO_GALLERY below is
         * NewVideoGallery; the three values are distinct.
         */
        String MEDIA_GALLERY = "NewMediaGallery";
        String ROUTE_ATTENDANCE = "RouteAttendance";
        String SMS_INBOX = "SMSInbox";

        //Class Teacher
        String STUDENT_LEAVE_REQUEST = "StudentLeaveRequest";

        //Class Teacher Notifications
        String TODAY_ATTENDANCE_NOT_UPLOADED = "TodayAttendanceNotUploaded";
        String TODAY_HOMEWORK_NOT_UPLOADED = "TodayHomeworkNotUploaded";

        // Principal Notifications
        String TODAY_STAFF_BIRTHDAY = "TodayStaffBirthday";
        String TODAY_STUDENT_BIRTHDAY = "TodayStudentBirthday";

        String ALL_DOWNLOADS = "All Downloads";

        /**
         * The nested types are reached as NotificationType.StaffLeave.X and
         * NotificationType.Fee.X. NotificationType.FEE is a separate string field alongside them.
         */
        interface StaffLeave {
            String STAFF_LEAVE_REQUEST = "StaffLeaveRequest";
            String STAFF_LEAVE_CANCELLED = "StaffLeaveRequestCancelled";
        }

        interface Fee {
            String FEE_COLLECTED = "FeeCollected";
            String FEE_DUE = "FeeDue";
        }

        String TEACHERBIRTHDAYWISH = "Teacher Birthday Wish";

        String NEW_LETTER_RECEIVED = "NewLetterReceived";
        String NEW_TEST = "NewTestUploaded";
        String TEST_PUBLISHED = "TestResultPublished";

        String NEW_GATE_PASS = "NewGatePass";
        String NEW_EVENT = "NewEvent";

        // Weekly Tests
        String WEEKLY_UPCOMING_TEST = "WeeklyUpcomingTest";
        String WEEKLY_TEST_RESULT = "WeeklyTestResult";
        String WEEKLY_TESTS = "WeeklyTests";

        String COMPETITION_TEST = "CompetitionTest";

        // Lectures
        String CLASSSYLLABUS = "ClassSyllabus";
        String LECTURE_PUBLISHED = "Lecture Published";
        String LECTURE_UPDATED = "Lecture Updated";
        String LECTURE_STARTED = "Lecture Started";

        String SEND_STUCKOFF_NOTIFICATION = "SendStuckOffNotification";
        // Library
        String LIBRARY_BOOK_ISSUE = "Library Book Issue";
        String LIBRARY_BOOKS_HISTORY = "Library Books History";
        String FATHER_BIRTHDAY_WISH = "Father Birthday wish";
        String MOTHER_BIRTHDAY_WISH = "Mother Birthday wish";
        String FEE_REMINDER = "Fee Reminder";
        String REPORT_CARD = "ReportCard";
        /**
         * This value is upper case with an underscore, unlike StaffLeaveRequest in StaffLeave and
         * StaffLeaveUpdate below.
         */
        String STAFF_LEAVES = "STAFF_LEAVE";
        String STAFF_ATTENDANCE_UPDATE = "StaffAttendanceUpdate";
        String STAFF_LEAVE_UPDATE = "StaffLeaveUpdate";
        String ASSIGNMENT_UPDATED = "Assignment Updated";
        String VIDEO_GALLERY = "NewVideoGallery";

    }

    // Bus Tracker Related Constants
    interface Tracker {
        /**
         * Provider identifiers in lowercase snake case. Several values depart from their names,
         * such as dmp_tracker, apex_gps_tracker and aryan_tracker, so the text shown is what must
         * be matched.
         */
        String ONE_QLIK = "one_qlik";
        String SPEED_TRACK_INDIA = "speed_track_india";
        String V_CONNECT_TRACKER = "v_connect_tracker";
        String SMARTTRACK_TRACKER = "smarttrack_tracker";
        String MILLITRACK_TRACKER = "millitrack_tracker";
        String LETS_TRACK = "lets_track";
        String DIG_MY_POSITION_TRACKING = "dmp_tracker";
        String ADVANCE_VTS_TRACKER = "advance_vts_tracker";
        String EYELINE_TRACKER = "eyeline_tracker";
        String GOLDEN_GPS_TRACKER = "golden_gps_tracker";
        String APEX_TRACKER = "apex_gps_tracker";
        String ROAD_POINT_TRACKER = "roadpoint_tracker";
        String VEHICLE_GPS_TRACKER = "vehicle_gps_tracker";
        String SECURE_TECH_GPS_TRACKER = "secure_tech_gps_tracker";
        String FLEET_HUNT_GPS_TRACKER = "fleet_hunt_gps_tracker";
        String ARYAN_VEHICLE_TRACKING = "aryan_tracker";
        String GLOBE_TRACKER = "globe_tracker";
    }

    // Live Stream Platform types
    interface LiveStreamPlatforms {
        String ZOOM = "zoom";
        String OTHER = "other";
    }
}
