/*
 * Turns the server's JSON user context into an AppContext and answers questions that depend on the
 * signed-in user's role. populateUserContextModel chooses permission and setting classes by
 * Module.of(role), then keeps only those menus that getAppMenu can map to a screen. getAppMenu
 * applies two role overrides before looking in the static APP_MENUS table. The other helpers read
 * cached state: the institute id from CacheHelper, plus permissions and settings from
 * InMemoryCacheHelper under keys built from that id. They also open the user's profile or the
 * role's dashboard. All members are static and the private constructor blocks instances.
 */
package com.renrira.ssms.app.helper;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.WeblinkActivity;
import com.renrira.ssms.app.AppSettingActivity;
import com.renrira.ssms.app.MenuGroup;
import com.renrira.ssms.app.NotificationListActivity;
import com.renrira.ssms.app.model.AppMenu;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.app.model.Module;
import com.renrira.ssms.app.model.guest.GuestAppSetting;
import com.renrira.ssms.attendance.staff.StaffDailyAttendanceActivity;
import com.renrira.ssms.attendance.student.AbsentReportActivity;
import com.renrira.ssms.attendance.student.ClassAttendanceActivity;
import com.renrira.ssms.attendance.student.LeaveRequestListActivity;
import com.renrira.ssms.attendance.student.StudentListForAttendanceActivity;
import com.renrira.ssms.communication.SchoolCommunicationActivity;
import com.renrira.ssms.communication.StaffCommunicationActivity;
import com.renrira.ssms.communication.StudentCommunicationActivity;
import com.renrira.ssms.enquiry.StaffEnquiryListActivity;
import com.renrira.ssms.letter.LetterDiaryActivity;
import com.renrira.ssms.letter.LetterDispatchDiaryActivity;
import com.renrira.ssms.student.HelpDeskActivity;
import com.renrira.ssms.visitor_pass.VisitorsActivity;
import com.renrira.ssms.class_test.ClassTestOverviewActivity;
import com.renrira.ssms.app.model.staff.StaffAppSetting;
import com.renrira.ssms.app.model.student.StudentAppSetting;
import com.renrira.ssms.classwork.UploadClassworkActivity;
import com.renrira.ssms.dashboard.StaffDashboardActivity;
import com.renrira.ssms.dashboard.StudentGridDashboardActivity;
import com.renrira.ssms.dashboard.StudentGridDashboardLegacyActivity;
import com.renrira.ssms.exam.ExamMarksActivity;
import com.renrira.ssms.exam.ReportCardActivity;
import com.renrira.ssms.fees.PayFeeOnline;
import com.renrira.ssms.guest.GuestMainActivity;
import com.renrira.ssms.timetable.DayTimeTableActivity;
import com.renrira.ssms.timetable.MyTimeTableActivity;
import com.renrira.ssms.timetable.StaffTimeTableActivity;
import com.renrira.ssms.timetable.TimeTableActivity;
import com.renrira.ssms.student.ExamResultActivity;
import com.renrira.ssms.student.MyProfileActivity;
import com.renrira.ssms.onlinelecture.AddOrEditOnlineLectureActivity;
import com.renrira.ssms.onlinelecture.LectureSummaryActivity;
import com.renrira.ssms.onlinelecture.StudentLecturesActivity;
import com.renrira.ssms.onlinetest.OnlineTestDashboardActivity;
import com.renrira.ssms.homework.UploadHomeworkActivity;
import com.renrira.ssms.staff.StaffListActivity;
import com.renrira.ssms.staff.StaffProfileActivity;
import com.renrira.ssms.student.SyllabusActivity;
import com.renrira.ssms.fees.FeeReceiptsActivity;
import com.renrira.ssms.fees.FeeStructureActivity;
import com.renrira.ssms.student.DownloadFeeChallanActivity;
import com.renrira.ssms.user.guest.GuestUserPermissions;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.user.student.PayFeePermission;
import com.renrira.ssms.user.student.StudentUserPermissions;
import com.renrira.ssms.util.UserPermissionMap;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Reads the server's user context and answers what depends on the signed-in user's role.
 */
public final class AppContextHelper {
    /**
     * The app's screen for each menu id that the server's menus carry; "achievements" differs by
     * role, and so does "my_profile".
     */
    private static final Map<String, AppMenu> APP_MENUS = new HashMap<>();

    static {
        // The first entries reuse AppMenu's shared constants; the later ones build an AppMenu from
        // two drawables and the activity class that the menu opens.
        APP_MENUS.put("photo_album", AppMenu.PHOTO_ALBUM);
        APP_MENUS.put("event_calendar", AppMenu.STUDENT_EVENT_CALENDAR);
        APP_MENUS.put("circular", AppMenu.STUDENT_CIRCULAR);
        APP_MENUS.put("news", AppMenu.NEWS);
        APP_MENUS.put("thought", AppMenu.THOUGHT);
        APP_MENUS.put("video_gallery", AppMenu.STUDENT_VIDEO_GALLERY);
        // This is the student screen; getAppMenu returns STAFF_ACHIEVEMENT for staff before the
        // table is consulted.
        APP_MENUS.put("achievements", AppMenu.STUDENT_ACHIEVEMENT);
        APP_MENUS.put("whatsapp", AppMenu.WHATSAPP);
        APP_MENUS.put("youtube", AppMenu.YOUTUBE);
        APP_MENUS.put("facebook", AppMenu.FACEBOOK);
        APP_MENUS.put("instagram", AppMenu.INSTAGRAM);
        APP_MENUS.put("website", AppMenu.WEBSITE);
        APP_MENUS.put("exam_schedules", AppMenu.EXAM_SCHEDULES);
        APP_MENUS.put("weblink", new AppMenu(R.drawable.ic_web, R.drawable.web, WeblinkActivity.class));
        APP_MENUS.put("pay_fee", new AppMenu(R.drawable.ic_pay_fee, R.drawable.pay_fee, PayFeeOnline.class));
        APP_MENUS.put("notifications", new AppMenu(R.drawable.ic_notification, R.drawable.notification, NotificationListActivity.class));
        APP_MENUS.put("settings", new AppMenu(R.drawable.ic_settings, R.drawable.settings, AppSettingActivity.class));
        APP_MENUS.put("day_time_table", new AppMenu(R.drawable.ic_time_table, R.drawable.time_table, DayTimeTableActivity.class));
        APP_MENUS.put("class_time_table", new AppMenu(R.drawable.ic_time_table, R.drawable.time_table, TimeTableActivity.class));
        APP_MENUS.put("my_time_table", new AppMenu(R.drawable.ic_time_table, R.drawable.time_table, MyTimeTableActivity.class));
        APP_MENUS.put("staff_time_table", new AppMenu(R.drawable.ic_time_table, R.drawable.time_table, StaffTimeTableActivity.class));
        APP_MENUS.put("class_attendance", new AppMenu(R.drawable.ic_attendance, R.drawable.attendance, ClassAttendanceActivity.class));
        APP_MENUS.put("student_attendance", new AppMenu(R.drawable.ic_attendance, R.drawable.attendance, StudentListForAttendanceActivity.class));
        APP_MENUS.put("absent_report", new AppMenu(R.drawable.ic_attendance, R.drawable.attendance, AbsentReportActivity.class));
        APP_MENUS.put("staff_attendance", new AppMenu(R.drawable.ic_attendance, R.drawable.attendance, StaffDailyAttendanceActivity.class));
        // This id and "my_leave_requests" both open LeaveRequestListActivity.
        APP_MENUS.put("student_leaves", new AppMenu(R.drawable.ic_attendance, R.drawable.attendance, LeaveRequestListActivity.class));
        APP_MENUS.put("my_leave_requests", new AppMenu(R.drawable.ic_attendance, R.drawable.attendance, LeaveRequestListActivity.class));
        APP_MENUS.put("staff_communication", new AppMenu(R.drawable.ic_communication, R.drawable.communication, StaffCommunicationActivity.class));
        APP_MENUS.put("school_communication", new AppMenu(R.drawable.ic_communication, R.drawable.communication, SchoolCommunicationActivity.class));
        APP_MENUS.put("communication", new AppMenu(R.drawable.ic_communication, R.drawable.communication, StudentCommunicationActivity.class));
        APP_MENUS.put("letter_diary", new AppMenu(R.drawable.ic_letter, R.drawable.letter, LetterDiaryActivity.class));
        APP_MENUS.put("letter_dispatch", new AppMenu(R.drawable.ic_letter, R.drawable.letter, LetterDispatchDiaryActivity.class));
        APP_MENUS.put("admission_enquiries", new AppMenu(R.drawable.ic_enquiry, R.drawable.enquiry, StaffEnquiryListActivity.class));
        APP_MENUS.put("visitors", new AppMenu(R.drawable.ic_visitor, R.drawable.visitor, VisitorsActivity.class));
        APP_MENUS.put("help_desk", new AppMenu(R.drawable.ic_help_desk, R.drawable.help_desk, HelpDeskActivity.class));
        APP_MENUS.put("exam_marks", new AppMenu(R.drawable.ic_exam_result, R.drawable.exam_result, ExamMarksActivity.class));
        APP_MENUS.put("report_card", new AppMenu(R.drawable.ic_exam_result, R.drawable.exam_result, ReportCardActivity.class));
        APP_MENUS.put("class_tests", new AppMenu(R.drawable.ic_exam_result, R.drawable.exam_result, ClassTestOverviewActivity.class));
        APP_MENUS.put("exam_result", new AppMenu(R.drawable.ic_exam_result, R.drawable.exam_result, ExamResultActivity.class));
        // Only students reach this entry: getAppMenu answers "my_profile" for every other role
        // before the lookup.
        APP_MENUS.put("my_profile", new AppMenu(R.drawable.ic_user, R.drawable.default_student, MyProfileActivity.class));
        APP_MENUS.put("add_lecture", new AppMenu(R.drawable.ic_lecture, R.drawable.lecture, AddOrEditOnlineLectureActivity.class));
        APP_MENUS.put("lectures", new AppMenu(R.drawable.ic_lecture, R.drawable.lecture, StudentLecturesActivity.class));
        APP_MENUS.put("lecture_summary", new AppMenu(R.drawable.ic_lecture, R.drawable.lecture, LectureSummaryActivity.class));
        APP_MENUS.put("online_test", new AppMenu(R.drawable.ic_online_test, R.drawable.online_test, OnlineTestDashboardActivity.class));
        APP_MENUS.put("upload_homework", new AppMenu(R.drawable.ic_notice, R.drawable.notice, UploadHomeworkActivity.class));
        APP_MENUS.put("upload_classwork", new AppMenu(R.drawable.ic_notice, R.drawable.notice, UploadClassworkActivity.class));
        APP_MENUS.put("staff_list", new AppMenu(R.drawable.ic_user, R.drawable.default_staff, StaffListActivity.class));
        APP_MENUS.put("syllabus", new AppMenu(R.drawable.ic_exam_result, R.drawable.exam_result, SyllabusActivity.class));
        APP_MENUS.put("fee_challan", new AppMenu(R.drawable.ic_pay_fee, R.drawable.pay_fee, DownloadFeeChallanActivity.class));
        APP_MENUS.put("fee_structure", new AppMenu(R.drawable.ic_pay_fee, R.drawable.pay_fee, FeeStructureActivity.class));
        APP_MENUS.put("fee_ledger", new AppMenu(R.drawable.ic_pay_fee, R.drawable.pay_fee, FeeReceiptsActivity.class));
    }

    /**
     * Kept outside the table because "my_profile" there already maps to the student's profile
     * screen.
     */
    private static final AppMenu STAFF_PROFILE = new AppMenu(R.drawable.ic_user, R.drawable.default_staff, StaffProfileActivity.class);

    private AppContextHelper() {
    }

    /**
     * The user context of a login or re-initialise answer: user, the role's permissions and
     * settings, menu groups and quick menus.
     */
    public static AppContext populateUserContextModel(JsonObject data) {
        // data must carry "user", since its role is read straight after parsing. For any key that
        // is missing, Gson's fromJson returns null.
        Gson gson = new Gson();
        AppContext appContext = new AppContext();
        User user = gson.fromJson(data.get("user"), User.class);
        appContext.setUser(user);
        Module module = Module.of(user.getRole());
        // Any module other than STAFF or STUDENT gets the guest classes, for the permissions and
        // for the settings alike.
        Class<? extends UserPermissions> permissionsType = module == Module.STAFF ? StaffUserPermissions.class
                : module == Module.STUDENT ? StudentUserPermissions.class : GuestUserPermissions.class;
        Class<? extends AppSetting> settingType = module == Module.STAFF ? StaffAppSetting.class
                : module == Module.STUDENT ? StudentAppSetting.class : GuestAppSetting.class;
        appContext.setPermissions(gson.fromJson(data.get("permissions"), permissionsType));
        appContext.setSettings(gson.fromJson(data.get("settings"), settingType));
        MenuGroup[] menuGroups = gson.fromJson(data.get("menu_groups"), MenuGroup[].class);
        // A missing "menu_groups" loops over nothing, but null is still stored as the menu groups
        // below. Each group's menus and actions are replaced by their filtered lists.
        for (MenuGroup group : menuGroups == null ? new MenuGroup[0] : menuGroups) {
            group.setMenus(withAppMenus(user.getRole(), group.getMenus()));
            group.setActions(withAppMenus(user.getRole(), group.getActions()));
        }
        appContext.setMenuGroups(menuGroups);
        Menu[] quickMenus = gson.fromJson(data.get("quick_menus"), Menu[].class);
        // A missing "quick_menus" stays null rather than becoming an empty array. For example,
        // quick menus with ids "news" and an id absent from APP_MENUS come back holding only
        // "news".
        appContext.setQuickMenus(quickMenus == null ? null
                : withAppMenus(user.getRole(), Arrays.asList(quickMenus)).toArray(new Menu[0]));
        return appContext;
    }

    /**
     * The menus that the app has a screen for, each given its AppMenu.
     */
    private static List<Menu> withAppMenus(String role, List<Menu> menus) {
        // Builds a new list in the input's order; the input list is left as is, though each kept
        // Menu gets its AppMenu set on it.
        List<Menu> known = new ArrayList<>();
        // A null list is treated as empty, so the result is never null.
        for (Menu menu : menus == null ? new ArrayList<Menu>() : menus) {
            AppMenu appMenu = getAppMenu(role, menu.getId());
            // Menus with no screen for this role are dropped, not kept with a null AppMenu.
            if (appMenu != null) {
                menu.setAppMenu(appMenu);
                known.add(menu);
            }
        }
        return known;
    }

    public static AppMenu getAppMenu(String role, String menuId) {
        // Traces: staff with "achievements" gives STAFF_ACHIEVEMENT; a student with "my_profile"
        // skips both overrides and gets the table's MyProfileActivity entry; a guest with
        // "my_profile" gets null.
        if ("achievements".equals(menuId) && Module.of(role) == Module.STAFF) {
            return AppMenu.STAFF_ACHIEVEMENT;
        }
        if ("my_profile".equals(menuId) && Module.of(role) != Module.STUDENT) {
            // "my_profile" names the student's profile screen; staff have their own, guests none.
            return Module.of(role) == Module.STAFF ? STAFF_PROFILE : null;
        }
        // A null or unknown id gives null, which withAppMenus treats as a menu to drop.
        return menuId == null ? null : APP_MENUS.get(menuId);
    }

    public static AppMenu getProfileMenu(User user) {
        return getAppMenu(user.getRole(), "my_profile");
    }

    public static void openCurrentUserProfile(Context context) {
        // Guests get a null profile menu from getAppMenu and see a toast instead of a screen.
        AppMenu profileMenu = getProfileMenu(Util.getUser(context));
        if (profileMenu == null) {
            Util.showToast(context, "No profile to show");
        } else {
            // No FLAG_ACTIVITY_NEW_TASK is added here, unlike in startDashboardActivity, so this
            // is meant to be called with an Activity context.
            context.startActivity(new Intent(context, profileMenu.getTargetActivityClass()));
        }
    }

    /**
     * The user's menu that a notification of this type is about, or null.
     */
    public static Menu getNotificationTargetMenu(Context context, User user, String type, Map<String, String> data) {
        // Only type is used, as the key for the menu lookup in the in-memory cache; a null type
        // returns null without a lookup.
        return type == null ? null : InMemoryCacheHelper.get().getMenu(context, type);
    }

    public static boolean allowBranchChange(String role) {
        // Only staff may switch branch.
        return Module.of(role) == Module.STAFF;
    }

    public static boolean allowSessionChange(String role) {
        // Every role except guest may switch session.
        return Module.of(role) != Module.GUEST;
    }

    /**
     * Opens the dashboard of the current user's role as a new task; a student's is the legacy
     * one when the settings' dashboard_layout says "legacy".
     */
    public static void startDashboardActivity(Context context) {
        String role = CacheHelper.getCurrentUser(context).getRole();
        Module module = Module.of(role);
        // Guests leave through GuestMainActivity's own start method and never reach the intent
        // built below.
        if (module == Module.GUEST) {
            GuestMainActivity.start(context, true);
            return;
        }
        // Staff, and any module other than guest or student, land on the staff dashboard.
        Class<?> dashboard = StaffDashboardActivity.class;
        if (module == Module.STUDENT) {
            AppSetting setting = getModuleSettings(context, role);
            // Each step of the chain is null-checked, so missing settings or a missing general
            // setting fall back to the grid dashboard that is not legacy.
            boolean legacy = setting != null && setting.getGeneralSetting() != null
                    && "legacy".equals(setting.getGeneralSetting().getDashboard_layout());
            dashboard = legacy ? StudentGridDashboardLegacyActivity.class : StudentGridDashboardActivity.class;
        }
        Intent intent = new Intent(context, dashboard);
        // NEW_TASK with CLEAR_TASK makes the dashboard the only activity in its task, so Back
        // cannot return to the login screens, and it also allows a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getInstituteId(Context context) {
        Institute institute = CacheHelper.getInstitute(context);
        // With no cached institute the id is "", and the cache keys built from it in this class
        // use "" as well; an institute whose pk is 42 gives "42".
        return institute == null ? "" : String.valueOf(institute.getPk());
    }

    public static Optional<UserPermissions> getUserPermissions(Context context, User user) {
        // The key joins the institute id and the user's pk; the module of the user's role goes
        // along with it to the cache lookup.
        return InMemoryCacheHelper.get().getUserPermissions(context,
                CacheHelper.getUserPermissionKey(getInstituteId(context), user.getUser_pk()), Module.of(user.getRole()));
    }

    /**
     * Whether the signed-in staff member may remind students of a lecture.
     */
    public static boolean isSendLectureReminderAllowed(Context context) {
        StaffUserPermissions permissions = UserPermissionMap.from(context).getStaffPermissions();
        // No staff permissions, as for a student or guest, gives false.
        return permissions != null && permissions.isSendLectureReminder();
    }

    /**
     * Whether the student may leave earlier sessions' dues out of an online fee payment.
     */
    public static boolean canSelectPreviousFeeAmountInPayFee(Context context) {
        PayFeePermission permission = getPayFeePermission(context);
        // False when the student has no pay-fee permission at all.
        return permission != null && permission.isCanSelectPreviousFee();
    }

    /**
     * Whether the student may leave the late fee out of an online fee payment.
     */
    public static boolean canSelectLateFeeAmountInPayFee(Context context) {
        PayFeePermission permission = getPayFeePermission(context);
        // False when the student has no pay-fee permission at all.
        return permission != null && permission.isCanSelectLateFee();
    }

    private static PayFeePermission getPayFeePermission(Context context) {
        // Optional.map turns a null pay-fee permission into an empty Optional, so both the
        // non-student case and a missing permission end as null.
        return UserPermissionMap.from(context).getStudentPermissions()
                .map(StudentUserPermissions::getPayFeePermission)
                .orElse(null);
    }

    public static AppSetting getModuleSettings(Context context, String role) {
        Module module = Module.of(role);
        // Settings are cached per institute and module, the key being built from the institute id
        // and the module's name.
        return InMemoryCacheHelper.get().getAppSetting(context,
                CacheHelper.getModuleSettingCacheKey(getInstituteId(context), module.getName()), module);
    }
}
