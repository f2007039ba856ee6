/*
 * Shows the student home screen. updateViewForUser sets the session subtitle, fills the menu grid
 * from the in-memory cache, fills the profile card and starts the dashboard fetch. On success,
 * updateView stores the badge count and shows at most one prompt: the self-attendance dialog if
 * permission and settings allow it and today has no status, otherwise a pending notification,
 * otherwise the server alerts. On failure, only the progress indicator is hidden. The grid is
 * rebuilt again after instance state is restored.
 */
package com.renrira.ssms.dashboard;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;
import com.renrira.ssms.SweetAlert.SweetAlertSuccessDialog;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.dialog.AppAlertsDialog;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.InMemoryCacheHelper;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.app.model.student.AttendanceSetting;
import com.renrira.ssms.app.model.student.StudentAppSetting;
import com.renrira.ssms.attendance.student.dialog.DialogMarkAttendance;
import com.renrira.ssms.common.util.ObjectsUtil;
import com.renrira.ssms.dashboard.adapters.MenuAdapter;
import com.renrira.ssms.extended.ExpandableHeightGridView;
import com.renrira.ssms.helper.MenuClickHelper;
import com.renrira.ssms.student.model.Student;
import com.renrira.ssms.student.model.StudentDashboard;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.student.StudentUserPermissions;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import java.util.Optional;

import java.util.List;

public class StudentGridDashboardActivity extends AbstractRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_dashboard);
        setupToolbar("Dashboard", "", false);
        this.beforeCreate();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-attaches the menu grid adapter and its click handler after state restoration.
        this.setUpGridMenus();
    }

    private void fetchData(String token) {
        this.showProgress("Loading...");
        // Failure only hides the progress indicator; the previous view stays and no message is
        // shown.
        Student.dashboard(this, token, new Callback<StudentDashboard>() {
            @Override
            public void onSuccess(StudentDashboard data) {
                hideProgress();
                updateView(data);
            }

            @Override
            public void onFailure(Throwable error) {
                hideProgress();
            }
        });
    }

    private void updateView(StudentDashboard dashboard) {
        PreferencesUtil.writeInteger(this, Constants.BADGE_COUNT, dashboard.getBadge());
        updateBadge();
        // Settings are looked up under the fixed role "Student" and may be null, which
        // shouldMarkAttendance handles.
        StudentAppSetting studentAppSetting = (StudentAppSetting) AppContextHelper.getModuleSettings(this, "Student");
        // Show mark attendance dialog only
        // When Role can be mark it's own attendance
        // app settings allow and today's attendance is null
        String todayAttendanceStatus = dashboard.getTodayAttendance() == null ? null : dashboard.getTodayAttendance().getStatus();
        // A null todayAttendance, or a null status, counts as not yet marked.
        if (shouldMarkAttendance(studentAppSetting) && todayAttendanceStatus == null) {
            markMyAttendance(studentAppSetting.getAttendanceSetting());
        } else {
            boolean notificationHandled = handleNotification();
            if (!notificationHandled) {
                if (!CollectionsUtil.isEmpty(dashboard.getAlerts())) {
                    new AppAlertsDialog(this).showDialog(dashboard.getAlerts());
                }
            }
        }
    }

    private void setStudentCardInfo(User user) {
        ImageView studentPic = findViewById(R.id.image);
        TextView studentNameTV = findViewById(R.id.name);
        TextView infoTV = findViewById(R.id.info);

        Log.e("user.getPhoto()::", user.getPhoto() == null ? "No Photo" : user.getPhoto());
        // A null photo URL still ends on the default_student placeholder.
        Glide.with(getApplicationContext())
                .load(user.getPhoto())
                .placeholder(R.drawable.default_student)
                .into(studentPic);

        studentNameTV.setText(user.getName());
        infoTV.setText(user.getTitle());
    }

    private void setUpGridMenus() {
        ExpandableHeightGridView quickMenus = findViewById(R.id.quick_menu_list_rv);
        quickMenus.setExpanded(true);
        MenuClickHelper clickHelper = new MenuClickHelper(this);
        List<Menu> menus = InMemoryCacheHelper.get().getMenus(this);

        // With an empty list, the grid gets no adapter and no click handler.
        if (menus.size() > 0) {
            MenuAdapter adapter = new MenuAdapter(this, menus);
            quickMenus.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // open the clicked menu
            quickMenus.setOnItemClickListener((parent, view, position, id) -> {
                Object object = parent.getItemAtPosition(position);
                if (object instanceof Menu)
                    clickHelper.handleMenuClick((Menu) object);
            });
        }
    }

    /**
     * Returns false when there is no user, no permissions, no mark-attendance permission, or any
     * settings level is missing or off.
     */
    private boolean shouldMarkAttendance(StudentAppSetting studentAppSetting) {
        User user = Util.getUser(this);
        if (user == null)
            return false;

        Optional<UserPermissions> permissions = AppContextHelper.getUserPermissions(this, user);
        boolean hasPermission =false;
        if (permissions.isPresent()) {
            // The cast assumes the permissions returned for this user are student permissions.
            StudentUserPermissions studentPermissions = (StudentUserPermissions) permissions.get();
            hasPermission = studentPermissions.isMarkAttendance();
        }

        return hasPermission && ObjectsUtil.nonNull(studentAppSetting)
                && ObjectsUtil.nonNull(studentAppSetting.getAttendanceSetting())
                && studentAppSetting.getAttendanceSetting().isMark_attendance();
    }

    private void markMyAttendance(AttendanceSetting attendanceSetting) {
        DialogMarkAttendance.Builder builder = new DialogMarkAttendance.Builder(this);
        builder.setRequireMarkAttendance(attendanceSetting.isMark_attendance_required());
        builder.setStatus(attendanceSetting.getStatus());

        DialogMarkAttendance dialog = builder.build();
        // The alert echoes the submitted status, for example "Present" gives "Your attendance is
        // marked as Present".
        dialog.addOnAttendanceSubmitListener(status -> {
            String msg = "Your attendance is marked as " + status;
            new SweetAlertSuccessDialog(this)
                    .setTitleText(msg)
                    .show();
        });
        dialog.show();
    }

    @Override
    protected void updateViewForUser(User user) {
        // The session value is shown after the literal prefix "SESSION ".
        this.setToolbarSubtitle(String.format("SESSION %s", user.getSession()));
        this.setUpGridMenus();
        this.setStudentCardInfo(user);
        this.fetchData(user.getToken());
    }

}
