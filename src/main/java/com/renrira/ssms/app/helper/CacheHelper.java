/*
 * Keeps several signed-in accounts in shared preferences and marks one of them as current. Each
 * user object is stored under its own key, built from the institute id and the user pk, and a
 * separate list records those keys so the accounts can be listed. One more entry holds the current
 * user's key. cacheUserContext writes a user and makes it current, also handing its permissions,
 * settings and menus to InMemoryCacheHelper; removeUserFromCache takes the user back out of the
 * key list, its object entry and the current pointer.
 */
package com.renrira.ssms.app.helper;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.app.model.Module;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in accounts and the current one, kept in preferences: each user under a key of the
 * institute id and the user pk, the list of those keys, and the key of the current user.
 */
public final class CacheHelper {
    /**
     * Preference entry holding the list of per-user keys, the only record of which accounts exist.
     */
    private static final String USER_KEYS = "__user_keys__";
    /**
     * Holds the key of the current user's entry, not the user itself; getCurrentUser follows it in
     * two reads.
     */
    private static final String CURRENT_USER_KEY = "__current_user__";

    private CacheHelper() {
    }

    /**
     * For institute id "X1" and pk 42 this gives "__user__X1_42"; the other builders below follow
     * the same pattern of prefix, institute id, underscore, suffix.
     */
    public static String getUserCacheKey(String instituteId, long userPk) {
        return "__user__" + instituteId + "_" + userPk;
    }

    public static String getUserPermissionKey(String instituteId, long userPk) {
        return "__permissions__" + instituteId + "_" + userPk;
    }

    public static String getModuleSettingCacheKey(String instituteId, String moduleName) {
        return "__settings__" + instituteId + "_" + moduleName;
    }

    public static String getMenuGroupsKey(String instituteId, long userPk) {
        return "__menu_groups__" + instituteId + "_" + userPk;
    }

    public static String getQuickMenusKey(String instituteId, long userPk) {
        return "__quick_menus__" + instituteId + "_" + userPk;
    }

    /**
     * The cast is unchecked because the list type comes from a TypeToken at runtime. A missing
     * entry yields a new empty list, never null, so callers may add or remove freely; changes
     * persist only when written back under USER_KEYS.
     */
    @SuppressWarnings("unchecked")
    public static List<String> getUserCacheKeyList(Context context) {
        List<String> keys = (List<String>) PreferencesUtil.readObject(new TypeToken<List<String>>() {
        }.getType(), context, USER_KEYS, null);
        return keys == null ? new ArrayList<>() : keys;
    }

    /**
     * Keys that have no stored user object are skipped, so this list can be shorter than the key
     * list.
     */
    public static List<User> getUserList(Context context) {
        List<User> users = new ArrayList<>();
        for (String key : getUserCacheKeyList(context)) {
            User user = PreferencesUtil.readObject(User.class, context, key, null);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    public static User getUser(Context context, String instituteId, long userPk) {
        return PreferencesUtil.readObject(User.class, context, getUserCacheKey(instituteId, userPk), null);
    }

    public static User getCurrentUser(Context context) {
        String key = PreferencesUtil.readString(context, CURRENT_USER_KEY, null);
        return key == null ? null : PreferencesUtil.readObject(User.class, context, key, null);
    }

    public static Institute getInstitute(Context context) {
        return PreferencesUtil.readObject(Institute.class, context, Constants.INSTITUTE, null);
    }

    /**
     * Stores the institute and the user context, and makes its user the current one. With
     * onlyUser the other cached accounts are dropped first; with updateDeviceInfo this device is
     * registered for the user.
     */
    public static void cacheUserContext(Context context, Institute institute, AppContext appContext,
                                        boolean onlyUser, boolean updateDeviceInfo) {
        // A null institute leaves the stored one as it is.
        if (institute != null) {
            PreferencesUtil.writeObject(context, Constants.INSTITUTE, institute);
        }
        // Each listed account is removed together with its permissions and menus before the new
        // one is written.
        if (onlyUser) {
            for (User user : getUserList(context)) {
                removeUserFromCache(context, user.getUser_pk(), false);
            }
        }
        User user = appContext.getUser();
        String instituteId = AppContextHelper.getInstituteId(context);
        String key = getUserCacheKey(instituteId, user.getUser_pk());
        PreferencesUtil.writeObject(context, key, user);
        List<String> keys = getUserCacheKeyList(context);
        // The contains check keeps the key list free of duplicates; caching the same user again
        // only overwrites its object and moves the current pointer.
        if (!keys.contains(key)) {
            keys.add(key);
            PreferencesUtil.writeObject(context, USER_KEYS, keys);
        }
        PreferencesUtil.writeString(context, CURRENT_USER_KEY, key);

        InMemoryCacheHelper cache = InMemoryCacheHelper.get();
        cache.cacheUserPermission(context, getUserPermissionKey(instituteId, user.getUser_pk()), appContext.getPermissions());
        // Settings are keyed by the module of the user's role, so role "staff" maps to STAFF and
        // gives the key "__settings__X1_Staff".
        cache.cacheAppSetting(context, getModuleSettingCacheKey(instituteId, Module.of(user.getRole()).getName()), appContext.getSettings());
        cache.setMenuGroups(context, appContext.getMenuGroups());
        cache.setQuickMenus(context, appContext.getQuickMenus());

        if (updateDeviceInfo) {
            Util.updateDeviceInfo(context);
        }
    }

    /**
     * Drops a cached account; unless keepModuleData, its permissions and menus go with it.
     */
    public static void removeUserFromCache(Context context, long userPk, boolean keepModuleData) {
        String instituteId = AppContextHelper.getInstituteId(context);
        String key = getUserCacheKey(instituteId, userPk);
        List<String> keys = getUserCacheKeyList(context);
        keys.remove(key);
        PreferencesUtil.writeObject(context, USER_KEYS, keys);
        PreferencesUtil.remove(context, key);
        // The current pointer is cleared only when it names this user, so removing another account
        // keeps the signed-in one current.
        if (key.equals(PreferencesUtil.readString(context, CURRENT_USER_KEY, null))) {
            PreferencesUtil.remove(context, CURRENT_USER_KEY);
        }
        if (!keepModuleData) {
            InMemoryCacheHelper.get().removeUserPermission(context, userPk);
            PreferencesUtil.remove(context, getMenuGroupsKey(instituteId, userPk));
            PreferencesUtil.remove(context, getQuickMenusKey(instituteId, userPk));
        }
    }
}
