package com.renrira.ssms.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.provider.Settings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrira.ssms.SchoolApplication;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class Util {

    private Util() {
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static User getUser(Context context) {
        return CacheHelper.getCurrentUser(context);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static <T> T convert(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * The school server's address, from the preference under Constants.URL.
     */
    public static String getBaseUrl() {
        return PreferencesUtil.readString(SchoolApplication.getContext(), Constants.URL, null);
    }

    /**
     * Registers this device with the server for the signed-in user, under the id kept in
     * preferences.
     */
    public static void updateDeviceInfo(Context context) {
        User user = getUser(context);
        if (user == null) {
            return;
        }
        String deviceId = PreferencesUtil.readString(context, Constants.UNIQUE_CUSTOM_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            PreferencesUtil.writeString(context, Constants.UNIQUE_CUSTOM_DEVICE_ID, deviceId);
        }
        ServiceLoader.createService(AppService.class).updateDeviceInfo("mobile", user.getToken(), deviceId)
                .enqueue(new Callback<ZResponse>() {
                    @Override
                    public void onResponse(Call<ZResponse> call, Response<ZResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<ZResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Opens a link in the app that handles it, or says that there is none to open.
     */
    public static void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            showToast(context, "Link is not defined");
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            showToast(context, "No app can open " + link);
        }
    }
}
