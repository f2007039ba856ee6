/*
 * Builds the staff home screen. onCreate wires pull-to-refresh and calls beforeCreate, and the
 * overridden updateViewForUser starts refreshDashboardData, which sets up the branch button and
 * fetches dashboard data. The fetch callback switches to the UI thread, stops the spinner and
 * passes the result to populateDashboard. populateDashboard rebuilds the quick menus, menu groups
 * and widgets from scratch. It then shows at most one prompt: the self-attendance dialog if
 * settings and permissions allow it and today has no status, otherwise a pending notification,
 * otherwise the server alerts. Choosing another branch re-initialises the user, caches the new
 * context and starts the dashboard again, finishing this activity.
 */
package com.renrira.ssms.dashboard;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.app.MenuGroup;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.dialog.AppAlertsDialog;
import com.renrira.ssms.app.dialog.BottomDialogUserActions;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.helper.InMemoryCacheHelper;
import com.renrira.ssms.app.model.AppMenu;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.app.model.staff.StaffAppSetting;
import com.renrira.ssms.app.model.student.AttendanceSetting;
import com.renrira.ssms.attendance.student.dialog.DialogMarkAttendance;
import com.renrira.ssms.common.util.ObjectsUtil;
import com.renrira.ssms.dashboard.adapter.MenuGroupAdapter;
import com.renrira.ssms.dashboard.widgets.DashboardWidget;
import com.renrira.ssms.extended.ExpandableHeightGridView;
import com.renrira.ssms.helper.MenuClickHelper;
import com.renrira.ssms.model.Branch;
import com.renrira.ssms.staff.model.StaffDashboard;
import com.renrira.ssms.staff.service.StaffServiceRepository;
import com.renrira.ssms.student.model.StudentDashboard;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.util.Colors;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.DashboardWidgetRegistry;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.SwipeRefreshLayoutTheme;
import com.renrira.ssms.util.UserPermissionMap;
import com.renrira.ssms.util.Util;

import java.util.Iterator;
import java.util.List;

public class StaffDashboardActivity extends AbstractRootActivity {
    /**
     * Shared by the refresh listener and the fetch callback; refreshDashboardData null-checks it
     * both when starting and when stopping the spinner.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Emptied at the start of each widget pass, so repeated refreshes replace widgets instead of
     * stacking them.
     */
    private LinearLayout widgetContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_dashboard);
        setupToolbar("Dashboard", null, false);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The listener passes no user, so refreshDashboardData falls back to Util.getUser.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshDashboardData());
        SwipeRefreshLayoutTheme.applyTo(this.swipeRefreshLayout);

        widgetContainer = findViewById(R.id.widget_container);
        // Called last, once both view fields are set.
        beforeCreate();
    }

    /**
     * If the cache holds no groups, the grid keeps the visibility the layout gave it and gets no
     * adapter or click handler.
     */
    private void renderMenuGroups(User user) {
        MenuGroup[] menuGroups = InMemoryCacheHelper.get().getMenuGroups(this);

        if (menuGroups != null && menuGroups.length > 0) {
            ExpandableHeightGridView menuGroupView = findViewById(R.id.menu_group_view);
            menuGroupView.setVisibility(View.VISIBLE);
            menuGroupView.setExpanded(true);
            MenuGroupAdapter menuGroupAdapter = new MenuGroupAdapter(this, menuGroups, user.getRole());
            menuGroupView.setAdapter(menuGroupAdapter);

            menuGroupView.setOnItemClickListener((parent, view, position, id) -> {
                Object object = parent.getItemAtPosition(position);
                // Taps on items that are not a MenuGroup are ignored.
                if (object instanceof MenuGroup) {
                    BottomDialogUserActions bottomDialogUserActions = new BottomDialogUserActions();
                    bottomDialogUserActions.showDialog(this, (MenuGroup) object);
                }
            });
        }
    }

    // Fill quick menu
    private void renderQuickMenus(User user) {
        Menu[] quickMenus = InMemoryCacheHelper.get().getQuickMenus(this);
        LinearLayout quickMenuContainer = findViewById(R.id.quick_menus);
        // Cleared first so a refresh replaces the quick menus rather than appending to them.
        quickMenuContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Advances only for menus that are actually rendered, so skipped menus leave no gap in the
        // colour sequence.
        int counter = 0;
        MenuClickHelper menuClickHelper = new MenuClickHelper(this);
        for (Menu menu : quickMenus) {
            AppMenu appMenu = AppContextHelper.getAppMenu(user.getRole(), menu.getId());
            // Menus with no AppMenu for the user's role are left out of the row.
            if (appMenu == null)
                continue;

            // Attached so the menu passed to handleMenuClick carries its AppMenu.
            menu.setAppMenu(appMenu);
            View view = layoutInflater.inflate(R.layout.quick_action_slider_item, quickMenuContainer, false);
            TextView quickMenuTitle = view.findViewById(R.id.title);
            ImageView quickMenuIcon = view.findViewById(R.id.icon);
            View iconContainer = view.findViewById(R.id.icon_container);

            quickMenuTitle.setText(menu.getLabel());

            Drawable iconDrawable = appMenu.getIconDrawable(this);
            if (iconDrawable != null) {
                // Wrapping lets DrawableCompat tint the drawable across API levels.
                iconDrawable = DrawableCompat.wrap(iconDrawable);
                // counter wraps at the colour table's length, so more menus than colours start it
                // again.
                DrawableCompat.setTint(iconDrawable, Util.getColor(this, Constants.lightBackgroundOnColors[counter % Constants.lightBackgroundOnColors.length]));
                quickMenuIcon.setImageDrawable(iconDrawable);
            }

            Drawable iconContainerBackground = iconContainer.getBackground();
            if (iconContainerBackground != null) {
                iconContainerBackground = DrawableCompat.wrap(iconContainerBackground);
                // The background takes the same counter but is reduced modulo the dark table's own
                // length, so the two tables may differ in size.
                DrawableCompat.setTint(iconContainerBackground,
                        Util.getColor(this, Constants.darkBackgroundColors[counter % Constants.darkBackgroundColors.length]));
                iconContainer.setBackground(iconContainerBackground);
            }

            quickMenuContainer.addView(view);
            // Each listener captures its own menu from this iteration.
            view.setOnClickListener((v) -> {
                menuClickHelper.handleMenuClick(menu);
            });
            counter++;
        }
    }

    private void populateDashboard(User user, StaffDashboard staffDashboard) {
        // A null result only shows a toast and leaves the previous views on screen.
        if (staffDashboard == null) {
            Util.showToast(this, "No Data Found");
            return;
        }

        PreferencesUtil.updateNotificationBadgeValue(this, staffDashboard.getBadge());
        updateBadge();

        renderQuickMenus(user);
        renderMenuGroups(user);

        widgetContainer.removeAllViews();
        JsonObject widgetData = staffDashboard.getWidgetData();
        Iterator<JsonObject> widgetItr = staffDashboard.getWidgetIterator();
        while (widgetItr.hasNext()) {
            JsonObject item = widgetItr.next();
            // Widgets for which the registry returns null are skipped.
            DashboardWidget widget = DashboardWidgetRegistry.getWidget(item, widgetData);
            if (widget != null)
                widget.addToContainerView(this.widgetContainer);
        }

        // May yield null; shouldMarkAttendance treats that as "don't prompt".
        StaffAppSetting staffAppSetting = (StaffAppSetting) AppContextHelper.getModuleSettings(this, user.getRole());
        StaffUserPermissions staffUserPermissions = UserPermissionMap.from(this).getStaffPermissions();
        // Show mark attendance dialog only
        // When Staff can be mark it's own attendance
        // app settings allow and today's attendance is null
        StudentDashboard.TodayAttendance todayAttendance = StudentDashboard.TodayAttendance.parse(widgetData.get("my_attendance"));
        // Null when the my_attendance entry is missing or unparseable, or when it carries no
        // status; any of these counts as not yet marked.
        String todayMyAttendanceStatus =
                todayAttendance != null ? todayAttendance.getStatus() : null;

        boolean shouldMarkAttendance = shouldMarkAttendance(staffAppSetting) && todayMyAttendanceStatus == null;

        // When shouldMarkAttendance is true, getAttendanceSetting is known to be non-null here.
        if (shouldMarkAttendance && staffUserPermissions != null && staffUserPermissions.isMarkSelfAttendance()) {
            markMyAttendance(staffAppSetting.getAttendanceSetting());
        } else {
            // Notifications and alerts are considered only when the attendance dialog is not
            // shown, so at most one prompt appears per load.
            boolean notificationHandled = handleNotification();
            if (!notificationHandled) {
                if (staffDashboard.getAlerts() != null && staffDashboard.getAlerts().size() > 0) {
                    new AppAlertsDialog(this).showDialog(staffDashboard.getAlerts());
                }
            }
        }
    }

    /**
     * Checks each level for null before reading the flag, so a missing setting yields false.
     */
    private boolean shouldMarkAttendance(StaffAppSetting staffAppSetting) {
        return ObjectsUtil.nonNull(staffAppSetting)
                && ObjectsUtil.nonNull(staffAppSetting.getAttendanceSetting())
                && staffAppSetting.getAttendanceSetting().isMark_attendance();
    }

    private void markMyAttendance(AttendanceSetting attendanceSetting) {
        if (attendanceSetting.isMark_attendance()) {
            DialogMarkAttendance.Builder builder = new DialogMarkAttendance.Builder(this);
            builder.setRequireMarkAttendance(attendanceSetting.isMark_attendance_required());
            builder.setStatus(attendanceSetting.getStatus());
            // With this flag set, the dialog shows a success message once attendance is submitted.
            builder.setShowSuccessDialogOnCompletion(true);
            builder.show();
        }
    }

    @Override
    protected void updateViewForUser(User user) {
        this.refreshDashboardData(user);
    }

    private void refreshDashboardData() {
        this.refreshDashboardData(null);
    }

    /**
     * Uses the given user or the stored one; if neither exists nothing is updated and the spinner
     * is not started.
     */
    private void refreshDashboardData(User user) {
        if (user == null)
            user = Util.getUser(this);
        if (user == null)
            return;

        MaterialButton branchChangeButton = findViewById(R.id.branchChangeButton);
        Branch branch = user.getBranch();
        if (branch != null) {
            branchChangeButton.setText(branch.getName());
        }
        branchChangeButton.setSelected(true);

        // When branch change is allowed, the button is styled as a dropdown and made interactive;
        // otherwise it is shown as plain secondary text.
        if (AppContextHelper.allowBranchChange(user.getRole())) {
            branchChangeButton.setIconResource(R.drawable.ic_keyboard_arrow_down);
            ColorStateList colors = Colors.getColorStateList(this, R.color.mtrl_text_btn_text_color_selector);
            branchChangeButton.setTextColor(colors);
            branchChangeButton.setClickable(true);
            branchChangeButton.setFocusable(true);

            // list all branches in the popup menu
            List<Branch> branches = user.getBranches();
            // An effectively final copy so the click lambda can capture it.
            User currentUser = user;
            branchChangeButton.setOnClickListener((view) -> {
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                android.view.Menu menu = popupMenu.getMenu();
                // Each item id is the branch pk, so the chosen id can be passed straight to
                // reInitialise.
                branches.iterator().forEachRemaining(branchObj -> menu.add(android.view.Menu.NONE, branchObj.getPk(), android.view.Menu.NONE, branchObj.getName())
                );

                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    // Picking the current branch closes the menu without a request; if the user
                    // has no branch, every choice triggers a reload.
                    if (branch != null && menuItem.getItemId() == branch.getPk())
                        return true;
                    showProgress("");
                    User.reInitialise(view.getContext(),
                            currentUser.getToken(),
                            menuItem.getItemId(),
                            null,
                            new Callback<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject json) {
                                    hideProgress();
                                    AppContext appContext = AppContextHelper.populateUserContextModel(json);
                                    Institute institute = CacheHelper.getInstitute(view.getContext());
                                    // Keeps the cached institute and replaces only the user
                                    // context.
                                    CacheHelper.cacheUserContext(view.getContext(), institute, appContext, false, false);
                                    Util.updateDeviceInfo(view.getContext());
                                    AppContextHelper.startDashboardActivity(view.getContext());
                                    // Finishing keeps this activity, built for the old branch, off
                                    // the back stack.
                                    StaffDashboardActivity.this.finish();
                                }

                                @Override
                                public void onFailure(Throwable throwable) {
                                    // On failure the progress is hidden, the cause shown and the
                                    // user stays on the current branch.
                                    hideProgress();
                                    Util.showToast(view.getContext(), throwable.getMessage());
                                    Util.updateDeviceInfo(view.getContext());
                                }
                            });
                    return true;
                });
                popupMenu.show();
            });
        } else {
            branchChangeButton.setIcon(null);
            branchChangeButton.setTextColor(Colors.getColorAttr(this, android.R.attr.textColorSecondary));
            branchChangeButton.setClickable(false);
            branchChangeButton.setFocusable(false);
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // A separate final copy for the fetch callback, since user may have been reassigned above.
        User currentUser = user;
        new StaffServiceRepository(this)
                .getDashboardData((staffDashboard) -> {
                    // Views are touched only on the UI thread, whichever thread the repository
                    // calls back on.
                    runOnUiThread(() -> {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        this.populateDashboard(currentUser, staffDashboard);
                    });
                });
    }
}
