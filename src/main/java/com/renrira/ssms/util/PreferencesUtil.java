/*
 * Reads and writes typed values in one private SharedPreferences file named by PREF_NAME, with
 * objects stored as Gson JSON strings. Every write goes through getEditor and commits
 * synchronously, so the value is stored when the method returns. The badge count and day/night
 * mode helpers are thin wrappers over the integer methods with fixed keys.
 */
package com.renrira.ssms.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class PreferencesUtil {

  public static final String PREF_NAME = "ENUMERATOR_PREFERENCES";
  public static final String PREF_NAME_REMEMBER = "ENUMERATOR_REMEMBER";
  public static final int MODE = Context.MODE_PRIVATE;

  public static void writeBoolean(Context context, String key, boolean value) {
    // commit blocks the calling thread until the write finishes; the success flag it returns is
    // ignored here.
    getEditor(context).putBoolean(key, value).commit();
  }

  public static boolean readBoolean(Context context, String key, boolean defValue) {
    return getPreferences(context).getBoolean(key, defValue);
  }

  public static void writeInteger(Context context, String key, int value) {
    getEditor(context).putInt(key, value).commit();
  }

  public static int readInteger(Context context, String key, int defValue) {
    return getPreferences(context).getInt(key, defValue);
  }

  public static void writeString(Context context, String key, String value) {
    getEditor(context).putString(key, value).commit();
  }

  public static void remove(Context context, String key) {
    getEditor(context).remove(key).commit();
  }

  public static void clear(Context context) {
    // Wipes every key in the file, the badge count and the theme choice too, but keeps the server's
    // address and the video title lookup's.
    String url = readString(context, Constants.URL, null);
    String oembed = readString(context, Constants.YOUTUBE_OEMBED_URL, null);
    // On commit the editor applies clear before its puts, so the two saved values survive. A key
    // that was absent was read as null, and a null putString removes that key instead of storing
    // it.
    getEditor(context).clear().putString(Constants.URL, url).putString(Constants.YOUTUBE_OEMBED_URL, oembed).commit();
  }

  public static String readString(Context context, String key, String defValue) {
    return getPreferences(context).getString(key, defValue);
  }

  public static void writeLong(Context context, String key, long value) {
    getEditor(context).putLong(key, value).commit();
  }

  public static void writeObject(Context context, String key, Object object) {
    Gson gson = new Gson();
    // A new Gson is made per call, and fields are serialized by reflection, so the stored JSON
    // follows the object's field names.
    String json = gson.toJson(object);
    getEditor(context).putString(key, json).commit();
  }

  public static <T> T readObject(Class<T> tClass, Context context, String key, String defValue) {
    String json = getPreferences(context).getString(key, defValue);
    Gson gson = new Gson();
    // When the key is missing, defValue is parsed in its place; a null defValue therefore returns
    // null without calling Gson.
    return json == null ? null : gson.fromJson(json, tClass);
  }

  public static Object readObject(Type objectType, Context context, String key, String defValue) {
    String json = getPreferences(context).getString(key, defValue);
    Gson gson = new Gson();
    // Same as the class-based overload, but a Type lets generic types such as lists keep their
    // element type; the caller must cast the result.
    return json == null ? null : gson.fromJson(json, objectType);
  }

  public static long readLong(Context context, String key, long defValue) {
    return getPreferences(context).getLong(key, defValue);
  }

  public static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences(PREF_NAME, MODE);
  }

  public static SharedPreferences.Editor getEditor(Context context) {
    return getPreferences(context).edit();
  }

  public static void updateNotificationBadgeValue(Context context, int value) {
    writeInteger(context, Constants.BADGE_COUNT, value);
  }

  public static int getNotificationBadgeValue(Context context) {
    return readInteger(context, Constants.BADGE_COUNT, 0);
  }

  public static int getNightMode(Context context) {
    return readInteger(context, Constants.SELECTED_DAY_NIGHT_MODE, 0);
  }

  public static void saveNightMode(Context context, int mode) {
    writeInteger(context, Constants.SELECTED_DAY_NIGHT_MODE, mode);
  }

  public static void saveNightModeIfNeeded(Context context, int mode) {
    // A stored 0, or no stored value at all, counts as unset, so only the first non-zero mode
    // saved is kept.
    if (getNightMode(context) == 0) {
      saveNightMode(context, mode);
    }
  }
}
