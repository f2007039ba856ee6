/*
 * Keeps one process-wide copy of the signed-in user's menu groups, quick menus, user permissions
 * and per-module app settings, and stores each copy in shared preferences through PreferencesUtil
 * so it can be reloaded later. Methods that take a Context check the in-memory field or map first,
 * load from preferences when nothing is found, and keep what they load. Setters update memory
 * first and then preferences. Menu and quick-menu preference keys combine the institute id from
 * AppContextHelper with the current user's primary key, so Util.getUser must return a user
 * whenever those keys are built. The deprecated overloads without a Context read and write memory
 * only.
 */
package com.renrira.ssms.app.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.renrira.ssms.app.MenuGroup;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.app.model.Module;
import com.renrira.ssms.app.model.guest.GuestAppSetting;
import com.renrira.ssms.app.model.staff.StaffAppSetting;
import com.renrira.ssms.app.model.student.StudentAppSetting;
import com.renrira.ssms.common.util.ObjectsUtil;
import com.renrira.ssms.user.guest.GuestUserPermissions;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.user.student.StudentUserPermissions;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import java.util.Optional;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InMemoryCacheHelper {
	/**
	 * Created eagerly; the private constructor makes get() the only way to reach it.
	 */
	private static final InMemoryCacheHelper instance = new InMemoryCacheHelper();
	/**
	 * Keyed by whatever code the caller passes; removeUserPermission builds its key with
	 * CacheHelper.getUserPermissionKey, so it only removes entries that were cached under a key
	 * built the same way.
	 */
	private final Map<String, UserPermissions> permissionMap = new LinkedHashMap<>();
	/**
	 * Keyed by the caller's cache key; removeAppSetting(Context, Module) only matches keys built
	 * by CacheHelper.getModuleSettingCacheKey.
	 */
	private final Map<String, AppSetting> settingMap = new LinkedHashMap<>();
	/**
	 * Null until setMenuGroups runs or getMenuGroups(Context) loads it.
	 */
	private MenuGroup[] menuGroups;

	private Menu[] quickMenus;

	private InMemoryCacheHelper() {

	}

	public static InMemoryCacheHelper get() {
		return instance;
	}

	public MenuGroup[] getMenuGroups() {
		// Reads memory only, so before any set or load it returns an empty array and never null.
		return ObjectsUtil.nonNull(menuGroups) ? menuGroups : new MenuGroup[0];
	}

	public MenuGroup[] getMenuGroups(Context context) {
		// Null and empty both count as not loaded. Because cacheMenuGroups stores nothing for an
		// empty array, setting an empty array leaves the earlier stored groups in place, and this
		// call then loads them back.
		if (menuGroups == null || menuGroups.length == 0) {
			this.menuGroups = getCachedMenuGroups(context);
		}
		return menuGroups;
	}

	public void setMenuGroups(Context context, MenuGroup[] menuGroups) {
		this.menuGroups = menuGroups;
		// The field is assigned before persisting, so readers in this process see the new groups
		// even when nothing is written.
		cacheMenuGroups(context, this.menuGroups);
	}

	private void cacheMenuGroups(Context context, MenuGroup[] menuGroups) {
		// Null or empty arrays are not written, and nothing is removed from preferences.
		if (menuGroups != null && menuGroups.length > 0) {
			final String instituteId = AppContextHelper.getInstituteId(context);
			final User user = Util.getUser(context);
			final String json = new Gson().toJson(menuGroups, MenuGroup[].class);
			PreferencesUtil.writeString(context, CacheHelper.getMenuGroupsKey(instituteId, user.getUser_pk()), json);
		}
	}

	private MenuGroup[] getCachedMenuGroups(Context context) {
		final String instituteId = AppContextHelper.getInstituteId(context);
		final User user = Util.getUser(context);
		final String menuGroupsKey = CacheHelper.getMenuGroupsKey(instituteId, user.getUser_pk());
		// The null default covers a missing key; the next line turns it into an empty array, so
		// callers never get null.
		final MenuGroup[] menuGroups = PreferencesUtil.readObject(MenuGroup[].class, context, menuGroupsKey, null);
		return !ObjectsUtil.nonNull(menuGroups) ? new MenuGroup[0] : menuGroups;
	}

	@Deprecated
	public List<Menu> getMenus() {
		final List<Menu> menus = new ArrayList<>();
		// Flattens the groups in array order, using memory only; before a load this returns an
		// empty list.
		for (MenuGroup menuGroup : getMenuGroups()) {
			menus.addAll(menuGroup.getMenus());
		}
		return menus;
	}

	public List<Menu> getMenus(Context context) {
		final List<Menu> menus = new ArrayList<>();
		for (MenuGroup menuGroup : getMenuGroups(context)) {
			menus.addAll(menuGroup.getMenus());
		}
		return menus;
	}

	@Deprecated
	public Menu getMenu(String menuId) {
		for (MenuGroup menuGroup : getMenuGroups()) {
			for (Menu menu : menuGroup.getMenus()) {
				// Matches ignoring case and returns the first hit in group order, or null when no
				// menu matches.
				if (menu.getId().equalsIgnoreCase(menuId)) {
					return menu;
				}
			}
		}
		return null;
	}

	public Menu getMenu(Context context, String menuId) {
		for (MenuGroup menuGroup : getMenuGroups(context)) {
			for (Menu menu : menuGroup.getMenus()) {
				if (menu.getId().equalsIgnoreCase(menuId)) {
					return menu;
				}
			}
		}
		return null;
	}

	@Deprecated
	public List<Menu> getMenus(String menuId) {
		final List<Menu> menus = new ArrayList<>();
		for (MenuGroup menuGroup : getMenuGroups()) {
			for (Menu menu : menuGroup.getMenus()) {
				// Unlike getMenu, this keeps every case-insensitive match, so the same id
				// appearing in two groups yields two entries.
				if (menu.getId().equalsIgnoreCase(menuId)) {
					menus.add(menu);
				}
			}
		}
		return menus;
	}

	public List<Menu> getMenus(Context context, String menuId) {
		final List<Menu> menus = new ArrayList<>();
		for (MenuGroup menuGroup : getMenuGroups(context)) {
			for (Menu menu : menuGroup.getMenus()) {
				if (menu.getId().equalsIgnoreCase(menuId)) {
					menus.add(menu);
				}
			}
		}
		return menus;
	}


	@Deprecated
	public void cacheUserPermission(String permissionsCode, UserPermissions userPermissions) {
		permissionMap.put(permissionsCode, userPermissions);
	}

	public void cacheUserPermission(Context context, String permissionsCode, UserPermissions userPermissions) {
		permissionMap.put(permissionsCode, userPermissions);
		// Only the three concrete permission types are written to preferences; see
		// cachePermissionsInPreferences.
		cachePermissionsInPreferences(context, permissionsCode, userPermissions);
	}

	public void removeUserPermission(Context context, long userPk) {
		final String instituteId = AppContextHelper.getInstituteId(context);
		// The key depends on the current institute, so a removal made under another institute
		// leaves this entry in place.
		final String key = CacheHelper.getUserPermissionKey(instituteId, userPk);
		permissionMap.remove(key);
		PreferencesUtil.remove(context, key);
	}

	private void cachePermissionsInPreferences(Context context, String permissionsCode, UserPermissions userPermissions) {
		if (userPermissions != null) {
			// Null and any other UserPermissions subtype are kept only in memory, so
			// getUserPermissions(Context, …) cannot reload them after a restart.
			if (userPermissions instanceof StaffUserPermissions staffPermissions) {
				PreferencesUtil.writeObject(context, permissionsCode, staffPermissions);
			} else if (userPermissions instanceof StudentUserPermissions studentPermissions) {
				PreferencesUtil.writeObject(context, permissionsCode, studentPermissions);
			} else if (userPermissions instanceof GuestUserPermissions guestPermissions) {
				PreferencesUtil.writeObject(context, permissionsCode, guestPermissions);
			}
		}
	}

	@Deprecated
	public Optional<UserPermissions> getUserPermissions(String permissionsCode) {
		return Optional.ofNullable(permissionMap.get(permissionsCode));
	}

	public Optional<UserPermissions> getUserPermissions(Context context, String permissionsCode, Module mod) {
		Optional<UserPermissions> userPermissions = Optional.ofNullable(permissionMap.get(permissionsCode));
		// An entry found in memory is returned even if mod names a different module than the one
		// it was stored for.
		if (!userPermissions.isPresent()) {
			userPermissions = getPermissionsFromPreferences(context, permissionsCode, mod);
			// Only found values are stored, so a code with nothing in preferences is looked up
			// again on every call.
			userPermissions.ifPresent(perm -> permissionMap.put(permissionsCode, perm));
		}
		return userPermissions;
	}

	private Optional<UserPermissions> getPermissionsFromPreferences(Context context, String permissionsCode, Module mod) {
		UserPermissions userPermissions = null;
		// mod picks the class to deserialize, so it must match the type written under this code; a
		// null mod throws NullPointerException from the enum switch.
		switch (mod) {
			case GUEST -> userPermissions = PreferencesUtil.readObject(GuestUserPermissions.class, context, permissionsCode, null);
			case STAFF -> userPermissions = PreferencesUtil.readObject(StaffUserPermissions.class, context, permissionsCode, null);
			case STUDENT -> userPermissions = PreferencesUtil.readObject(StudentUserPermissions.class, context, permissionsCode, null);
		}
		return Optional.ofNullable(userPermissions);
	}

	@Deprecated
	public void cacheAppSetting(String settingCacheKey, AppSetting appSetting) {
		settingMap.put(settingCacheKey, appSetting);
	}

	public void cacheAppSetting(Context context, String settingCacheKey, AppSetting appSetting) {
		settingMap.put(settingCacheKey, appSetting);
		cacheAppSettingInPreferences(context, settingCacheKey, appSetting);
	}

	public void removeAppSetting(Context context, Module module) {
		final String instituteId = AppContextHelper.getInstituteId(context);
		final String key = CacheHelper.getModuleSettingCacheKey(instituteId, module.getName());
		settingMap.remove(key);
		PreferencesUtil.remove(context, key);
	}

	private void cacheAppSettingInPreferences(Context context, String settingCacheKey, AppSetting appSetting) {
		if (appSetting != null) {
			if (appSetting instanceof StaffAppSetting staffSetting) {
				PreferencesUtil.writeObject(context, settingCacheKey, staffSetting);
			} else if (appSetting instanceof StudentAppSetting studentAppSetting) {
				PreferencesUtil.writeObject(context, settingCacheKey, studentAppSetting);
			} else if (appSetting instanceof GuestAppSetting guestAppSetting) {
				PreferencesUtil.writeObject(context, settingCacheKey, guestAppSetting);
			}
		}
	}

	public AppSetting getAppSetting(Context context, String settingCacheKey, Module mod) {
		AppSetting appSetting = settingMap.get(settingCacheKey);
		// Unlike permissions, a null read from preferences is also put into the map; the
		// LinkedHashMap accepts null values, and since get still returns null, preferences are
		// read again on every call.
		if (appSetting == null ) {
			appSetting = getAppSettingFromPreferences(context, settingCacheKey, mod);
			settingMap.put(settingCacheKey, appSetting);
		}
		return appSetting;
	}

	private AppSetting getAppSettingFromPreferences(Context context, String settingCacheKey, Module mod) {
		AppSetting appSetting = null;
		// Same choice of class by module as for permissions; a mismatch yields an object of the
		// wrong subtype or null.
		switch (mod) {
			case GUEST -> appSetting = PreferencesUtil.readObject(GuestAppSetting.class, context, settingCacheKey, null);

			case STAFF -> appSetting = PreferencesUtil.readObject(StaffAppSetting.class, context, settingCacheKey, null);
			case STUDENT -> appSetting = PreferencesUtil.readObject(StudentAppSetting.class, context, settingCacheKey, null);
		}
		return appSetting;
	}

	@Deprecated
	public AppSetting removeAppSetting(String cacheKey) {
		// Removes from memory only and returns the removed setting, or null; preferences keep
		// their copy.
		return settingMap.remove(cacheKey);
	}

	@Deprecated
	public AppSetting getSetting(String cacheKey) {
		return settingMap.get(cacheKey);
	}

	//--------------------------------------------------
	//Quick Menus
	//--------------------------------------------------

	public void setQuickMenus(Context context, Menu[] quickMenus) {
		this.quickMenus = quickMenus;
		cacheQuickMenus(context, this.quickMenus);
	}

	public Menu[] getQuickMenus(Context context) {
		// A null field is treated as empty, and an empty one triggers a reload from preferences,
		// which again skips empty arrays when saving.
		Menu[] qm = ObjectsUtil.nonNull(quickMenus) ? quickMenus : new Menu[0];
		if (qm.length == 0) {
			quickMenus = getCachedQuickMenus(context);
		}
		// After a reload the field is never null, because getCachedQuickMenus returns an empty
		// array in place of null.
		return quickMenus;
	}

	private Menu[] getCachedQuickMenus(Context context) {
		final String instituteId = AppContextHelper.getInstituteId(context);
		final User user = Util.getUser(context);
		final String quickMenuKey = CacheHelper.getQuickMenusKey(instituteId, user.getUser_pk());
		// Stored as a Gson JSON array by cacheQuickMenus and read back with the null default when
		// the key is missing.
		final Menu[] menus = PreferencesUtil.readObject(Menu[].class, context, quickMenuKey, null);
		return !ObjectsUtil.nonNull(menus) ? new Menu[0] : menus;
	}

	private void cacheQuickMenus(Context context, Menu[] quickMenus) {
		if (quickMenus != null && quickMenus.length > 0) {
			final String instituteId = AppContextHelper.getInstituteId(context);
			final User user = Util.getUser(context);
			final String json = new Gson().toJson(quickMenus, Menu[].class);
			PreferencesUtil.writeString(context, CacheHelper.getQuickMenusKey(instituteId, user.getUser_pk()), json);
		}
	}
}
