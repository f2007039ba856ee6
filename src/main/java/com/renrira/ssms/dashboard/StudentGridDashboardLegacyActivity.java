/*
 * Runs a student dashboard screen with three parts: a grid of menus read from the in-memory cache,
 * a swipeable strip of quick menus split four to a page with a tab indicator, and a fetch of
 * dashboard data. onCreate binds the views and creates the shared pager adapter and click helper,
 * so it must run before any of the render methods. When the base class supplies the user through
 * updateViewForUser, the screen fills both menu areas and then fetches the dashboard with the
 * user's token. The result is then either an attendance prompt or the alerts.
 */
package com.renrira.ssms.dashboard;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.tabs.TabLayout;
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
import com.renrira.ssms.common.util.MenuUtils;
import com.renrira.ssms.common.util.ObjectsUtil;
import com.renrira.ssms.dashboard.adapters.StudentMenuAdapter;
import com.renrira.ssms.extended.ExpandableHeightGridView;
import com.renrira.ssms.helper.MenuClickHelper;
import com.renrira.ssms.student.fragments.MenuSlideFragment;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StudentGridDashboardLegacyActivity extends AbstractRootActivity {

    private ExpandableHeightGridView gridView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MenuClickHelper menuClickHelper;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // To Make Status bar Transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_dashboard_legacy);

        gridView = findViewById(R.id.quick_menu_list_rv);
        viewPager = findViewById(R.id.top_menus_view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        // Links the tabs to the pager now, so the tabs track whatever adapter renderTopMenus sets
        // later.
        tabLayout.setupWithViewPager(viewPager);

        menuClickHelper = new MenuClickHelper(this);
        // Created once and filled page by page in renderTopMenus.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        setupToolbar("Dashboard", "", false);
        beforeCreate();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Rebuilds the grid after a restore; setUpGridMenus returns quietly if the grid view is
        // null or no menus are cached.
        setUpGridMenus();
    }

    /**
     * The callback only acts on success; a failure leaves the dashboard as it was.
     */
    private void fetchData(String accessToken) {
        Student.dashboard(this, accessToken, new Callback<StudentDashboard>() {
            @Override
            public void onSuccess(StudentDashboard studentDashboard) {
                updateView(studentDashboard);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * Saves the badge count to preferences before updateBadge is called. The attendance prompt
     * takes priority: if marking is allowed and today has no status, only the dialog shows.
     * Otherwise handleNotification gets the first chance, and alerts appear only when it returns
     * false and the alert list is not empty.
     */
    private void updateView(StudentDashboard studentDashboard) {
        PreferencesUtil.writeInteger(this, Constants.BADGE_COUNT, studentDashboard.getBadge());
        updateBadge();

        StudentAppSetting studentAppSetting = (StudentAppSetting) AppContextHelper.getModuleSettings(this, "Student");

        // A missing today-attendance record and a record with a null status both give null, so
        // both count as not yet marked.
        final String status = studentDashboard.getTodayAttendance() == null ? null : studentDashboard.getTodayAttendance().getStatus();

        if (shouldMarkAttendance(studentAppSetting) && status == null) {
            markMyAttendance(studentAppSetting.getAttendanceSetting());
        } else {
            if (!handleNotification()) {
                if (!CollectionsUtil.isEmpty(studentDashboard.getAlerts())) {
                    new AppAlertsDialog(this).showDialog(studentDashboard.getAlerts());
                }
            }
        }
    }

    /**
     * Returns true only when there is a user, permissions exist and allow marking, and the student
     * settings and their attendance settings are both non-null with marking turned on. The checks
     * short-circuit in that order. The cast assumes this user's permissions are
     * StudentUserPermissions.
     */
    private boolean shouldMarkAttendance(StudentAppSetting studentAppSetting) {
        User user = Util.getUser(this);
        if (user == null) return false;

        final Optional<UserPermissions> optionalStudentUserPermissions = AppContextHelper.getUserPermissions(this, user);
        return optionalStudentUserPermissions.isPresent()
                && ((StudentUserPermissions) optionalStudentUserPermissions.get()).isMarkAttendance()
                && ObjectsUtil.nonNull(studentAppSetting)
                && ObjectsUtil.nonNull(studentAppSetting.getAttendanceSetting())
                && studentAppSetting.getAttendanceSetting().isMark_attendance();
    }

    /**
     * Configures the dialog from the attendance settings. When the user submits, a success dialog
     * shows the returned status; for a status S the title reads "Your attendance is marked as S".
     */
    private void markMyAttendance(AttendanceSetting attendanceSetting) {
        DialogMarkAttendance.Builder builder = new DialogMarkAttendance.Builder(this);
        builder.setRequireMarkAttendance(attendanceSetting.isMark_attendance_required());
        builder.setStatus(attendanceSetting.getStatus());

        final DialogMarkAttendance dialog = builder.build();
        dialog.addOnAttendanceSubmitListener(status -> {
            final String message = "Your attendance is marked as " + status;
            new SweetAlertSuccessDialog(this)
                    .setTitleText(message)
                    .show();
        });
        dialog.show();
    }

    /**
     * Builds a new adapter over the cached menus on every call and returns before touching the
     * adapter if the list is empty. Expansion is enabled first, even when no menus follow.
     */
    private void setUpGridMenus() {
        if (gridView == null) return;

        gridView.setExpanded(true);
        List<Menu> menus = InMemoryCacheHelper.get().getMenus(StudentGridDashboardLegacyActivity.this);
        if (CollectionsUtil.isEmpty(menus)) return;
        StudentMenuAdapter adapter = new StudentMenuAdapter(StudentGridDashboardLegacyActivity.this, menus);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Clicks are looked up by position, and only items that are Menu objects reach the click
        // helper.
        gridView.setOnItemClickListener((parent, view, position, id) -> {

            Object item = parent.getItemAtPosition(position);
            if (item instanceof Menu) {
                Menu menu = (Menu) item;
                menuClickHelper.handleMenuClick(menu);
            }
        });
    }

    /**
     * Splits the quick menus into pages of at most four. For example, 10 menus become pages of 4,
     * 4 and 2, so three fragments are added and the tabs show. With four or fewer menus there is
     * one page and the tabs are hidden.
     */
    private void renderTopMenus() {
        final Menu[] quickMenus = InMemoryCacheHelper.get().getQuickMenus(this);
        if (quickMenus == null) return;

        // Copies into an ArrayList because Arrays.asList has a fixed size. The loop ends only
        // because removeFirstNElements shrinks this list.
        final List<Menu> menus = new ArrayList<>(Arrays.asList(quickMenus));
        while (!menus.isEmpty()) {
            final List<Menu> subMenus = CollectionsUtil.removeFirstNElements(4, menus);
            // Each page gets its own copy of its slice and a null title.
            viewPagerAdapter.addFrag(MenuSlideFragment.getInstance(new ArrayList<>(subMenus)), null);
        }
        tabLayout.setVisibility(quickMenus.length > 4 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // Tints toolbar icons with colorOnPrimary, or light gray if the theme does not define that
        // attribute.
        MenuUtils.tintMenuItemsIcon(menu, MaterialColors.getColor(this, R.attr.colorOnPrimary, Color.LTGRAY));
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sets the subtitle to "SESSION " plus the session value, renders both menu areas from the
     * cache, and then starts the network fetch.
     */
    @Override
    protected void updateViewForUser(User user) {
        setToolbarSubtitle(String.format("SESSION %s", user.getSession()));
        setUpGridMenus();
        renderTopMenus();

        fetchData(user.getToken());
    }

    /**
     * Keeps fragments and titles in two parallel lists, and addFrag keeps their indexes aligned.
     * Pages are shown in the order they were added.
     */
    static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returning POSITION_NONE tells the pager that the page no longer exists, so it is rebuilt
         * on the next data change.
         */
        @Override
        public int getItemPosition(Object object) {

            if (object.getClass().isAssignableFrom(Fragment.class)) {
                Fragment fragment = (Fragment) object;
                return mFragmentList.indexOf(fragment);
            }
            return POSITION_NONE;
        }
    }

}
