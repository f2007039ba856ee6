package com.renrira.ssms.app.helper;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.ssms.app.MenuGroup;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.app.model.Module;
import com.renrira.ssms.app.model.guest.GuestAppSetting;
import com.renrira.ssms.app.model.staff.StaffAppSetting;
import com.renrira.ssms.app.model.student.StudentAppSetting;
import com.renrira.ssms.user.guest.GuestUserPermissions;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.user.student.StudentUserPermissions;

import java.util.Optional;

/**
 * Reads the server's user context and answers what depends on the signed-in user's role.
 */
public final class AppContextHelper {

    private AppContextHelper() {
    }

    /**
     * The user context of a login or re-initialise answer: user, the role's permissions and
     * settings, menu groups and quick menus.
     */
    public static AppContext populateUserContextModel(JsonObject data) {
        Gson gson = new Gson();
        AppContext appContext = new AppContext();
        User user = gson.fromJson(data.get("user"), User.class);
        appContext.setUser(user);
        Module module = Module.of(user.getRole());
        Class<? extends UserPermissions> permissionsType = module == Module.STAFF ? StaffUserPermissions.class
                : module == Module.STUDENT ? StudentUserPermissions.class : GuestUserPermissions.class;
        Class<? extends AppSetting> settingType = module == Module.STAFF ? StaffAppSetting.class
                : module == Module.STUDENT ? StudentAppSetting.class : GuestAppSetting.class;
        appContext.setPermissions(gson.fromJson(data.get("permissions"), permissionsType));
        appContext.setSettings(gson.fromJson(data.get("settings"), settingType));
        appContext.setMenuGroups(gson.fromJson(data.get("menu_groups"), MenuGroup[].class));
        appContext.setQuickMenus(gson.fromJson(data.get("quick_menus"), Menu[].class));
        return appContext;
    }

    /**
     * Opens the dashboard of the current user's role as a new task.
     */
    public static void startDashboardActivity(Context context) {
        Module module = Module.of(CacheHelper.getCurrentUser(context).getRole());
        String dashboard = module == Module.STAFF ? "com.renrira.ssms.dashboard.StaffDashboardActivity"
                : module == Module.STUDENT ? "com.renrira.ssms.dashboard.StudentGridDashboardActivity"
                : "com.renrira.ssms.guest.GuestMainActivity";
        Intent intent = new Intent().setClassName(context, dashboard);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getInstituteId(Context context) {
        Institute institute = CacheHelper.getInstitute(context);
        return institute == null ? "" : String.valueOf(institute.getPk());
    }

    public static Optional<UserPermissions> getUserPermissions(Context context, User user) {
        return InMemoryCacheHelper.get().getUserPermissions(context,
                CacheHelper.getUserPermissionKey(getInstituteId(context), user.getUser_pk()), Module.of(user.getRole()));
    }

    public static AppSetting getModuleSettings(Context context, String role) {
        Module module = Module.of(role);
        return InMemoryCacheHelper.get().getAppSetting(context,
                CacheHelper.getModuleSettingCacheKey(getInstituteId(context), module.getName()), module);
    }
}
