package com.renrira.ssms.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renrira.ssms.Interfaces.IProgressIndicator;
import com.renrira.ssms.SchoolApplication;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;

import java.util.Map;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

public final class Util {

    private Util() {
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static User getUser(Context context) {
        // Callers must handle null before reading a token or other fields.
        return CacheHelper.getCurrentUser(context);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static <T> T convert(String json, Class<T> type) {
        // A null json gives null. A new Gson is built on every call.
        return new Gson().fromJson(json, type);
    }

    public static String json(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * A "yyyy-MM-dd" date, or null when the text is missing or not one.
     */
    public static Date convertToDate(String date) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. Text after a valid date is ignored. The result is local midnight in the
            // device's time zone.
            return date == null ? null : new SimpleDateFormat(Constants.DateFormat.SERVER_DEFAULT, getDefaultLocale()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The school server's address, from the preference under Constants.URL.
     */
    public static String getBaseUrl() {
        // null until the preference is written. getUrlFromBucket appends paths straight to this
        // value, so it must end in "/".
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
        // The id is created and stored once, so every later call sends the same one.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            PreferencesUtil.writeString(context, Constants.UNIQUE_CUSTOM_DEVICE_ID, deviceId);
        }
        // Both the response and the failure are ignored, and there is no retry here. The next call
        // just sends again.
        ServiceLoader.createService(AppService.class).updateDeviceInfo("mobile", user.getToken(), deviceId)
                .enqueue(new retrofit2.Callback<ZResponse>() {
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
            // NEW_TASK lets this start from a context that is not an activity.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            showToast(context, "No app can open " + link);
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded, not truncated: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static int getAttributeColor(Context context, int attr) {
        // 0 when the theme does not define the attribute.
        return MaterialColors.getColor(context, attr, 0);
    }

    /**
     * The fields of a JSON object as text, as notification data carries them.
     */
    public static Map<String, String> toMap(String json) {
        // Flat objects only. Numbers and booleans come back as their text, and a nested object or
        // array makes Gson throw.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static void showAccessDeniedAlert(Context context) {
        new MaterialAlertDialogBuilder(context)
                .setTitle("Access denied")
                .setMessage("You are not allowed to open this.")
                .setPositiveButton("Ok", null)
                .show();
    }

    /**
     * True on the makers whose phones stop apps' notifications unless the user allows them.
     */
    public static boolean isChineseModel() {
        String maker = Build.MANUFACTURER.toLowerCase();
        return maker.contains("xiaomi") || maker.contains("oppo") || maker.contains("vivo") || maker.contains("huawei");
    }

    public static Integer getActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // null when the theme has no action bar size, so callers must check before unboxing.
        return null;
    }

    /**
     * Makes another cached account the current one: its context is loaded again and its
     * dashboard opened.
     */
    public static void switchUser(Activity activity, User user, Institute institute, IProgressIndicator indicator) {
        indicator.showProgress("Switching account");
        // The progress indicator is hidden on both paths. On failure the current account stays and
        // nothing else is shown.
        User.reInitialise(activity, user.getToken(), null, null, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                indicator.hideProgress();
                // The context is cached before the dashboard starts, so the dashboard reads the
                // new account.
                CacheHelper.cacheUserContext(activity, institute, AppContextHelper.populateUserContextModel(data), false, true);
                AppContextHelper.startDashboardActivity(activity);
                // Finished so that going back does not return to the previous account's screen.
                activity.finish();
            }

            @Override
            public void onFailure(Throwable t) {
                indicator.hideProgress();
            }
        });
    }

    public static void goToAppStore(Activity activity) {
        // Without a store app, openLink shows its "No app can open" toast.
        openLink(activity, "market://details?id=" + activity.getPackageName());
    }

    public static boolean isTextViewEllipsized(TextView textView) {
        // Only the last line is checked. Before the first layout, getLayout is null and this gives
        // false.
        return textView.getLayout() != null && textView.getLayout().getEllipsisCount(textView.getLineCount() - 1) > 0;
    }

    public static String getTimeSpanString(long time, long now) {
        // Minutes are the smallest unit, so spans under a minute are still given in minutes.
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The locale that the app formats numbers and dates in.
     */
    public static Locale getDefaultLocale() {
        // Fixed rather than the device's locale, so every user sees the same separators.
        return new Locale("en", "IN");
    }

    /**
     * An amount with the rupee sign and digit grouping, e.g. "1500.5" gives "₹1,500.5"; a value that
     * is not a number is shown as it is.
     */
    public static String formatRupee(Context context, String amount) {
        try {
            // NumberFormat keeps at most three decimals by default: "1500.5678" gives
            // "₹1,500.568".
            return "\u20B9" + NumberFormat.getNumberInstance(getDefaultLocale()).format(new BigDecimal(amount));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    public static String formatRupee(Context context, double amount) {
        // Goes through formatNumber so that the double's short decimal text is shown: 0.1 gives
        // "₹0.1", not its binary expansion.
        return formatRupee(context, formatNumber(amount));
    }

    /**
     * An amount with digit grouping and two decimals, with the rupee sign when withSymbol is set:
     * 1500 gives "1,500.00" or "₹1,500.00".
     */
    public static String formatCurrency(double amount, boolean withSymbol) {
        NumberFormat format = NumberFormat.getNumberInstance(getDefaultLocale());
        // Minimum and maximum are both 2, so there are always exactly two decimals: 12.5 gives
        // "12.50".
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        return (withSymbol ? "\u20B9" : "") + format.format(amount);
    }

    public static String formatCurrency(double amount) {
        return formatCurrency(amount, false);
    }

    /**
     * The amount as plain digits without trailing zeros: 1500.0 gives "1500", 12.50 gives "12.5".
     */
    public static String formatNumber(double amount) {
        // BigDecimal.valueOf uses the double's shortest text. toPlainString avoids the exponent
        // that stripping leaves: 1500 strips to 1.5E+3 but prints "1500". NaN or an infinite value
        // throws NumberFormatException.
        return BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    /**
     * Makes a list inside a scrolling screen as tall as all its rows, so that none of them scrolls
     * inside it.
     */
    public static void updateListViewSize(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Once the list has a width, rows are measured against it so their text wraps as it will
        // on screen. Before layout they are measured unconstrained.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A new view is made for every row, so the cost grows with the row count.
            View row = adapter.getView(i, null, listView);
            row.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        // Dividers come only between rows: 3 rows of 48 px with 1 px dividers give 146. An empty
        // list gives 0.
        listView.getLayoutParams().height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.requestLayout();
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, getDefaultLocale()).format(date);
    }

    /**
     * Density-independent pixels in pixels of the context's screen.
     */
    public static int pxConversion(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * Darkens the web view's pages while the app is in night mode, where the web view can.
     */
    public static void enableDarkModeForWebView(Context context, WebView webView) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Follows the context's night setting. Where FORCE_DARK is not supported, pages are left
        // as they are.
        if (nightMode == Configuration.UI_MODE_NIGHT_YES && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
    }

    /**
     * The address of a file that the server keeps: a stored path is taken from the server's base
     * URL, and a full URL (or null) is returned as it is.
     */
    public static String getUrlFromBucket(String path) {
        // Only a lowercase scheme followed by "://" counts as a full URL. Otherwise a leading "/"
        // is dropped, so "/media/a.png" becomes the base URL followed by "media/a.png".
        if (TextUtils.isEmpty(path) || path.matches("^[a-z]+://.*")) {
            return path;
        }
        return getBaseUrl() + path.replaceFirst("^/", "");
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Everything the stream holds.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        return bytes.toByteArray();
    }

    /**
     * Writes everything the stream holds to out.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Stops at end of stream. Neither stream is closed here; the caller owns both.
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * A form part holding the file's bytes under the given name; null when the file can't be read.
     */
    public static MultipartBody.Part prepareFilePart(Context context, String partName, Uri uri, String type, String name) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The whole file is read into memory. A null type is sent as
            // "application/octet-stream".
            RequestBody body = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), readBytes(in));
            return MultipartBody.Part.createFormData(partName, name, body);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The text with its first letter in upper case; null gives "".
     */
    public static String capitalize(String text) {
        // Both null and "" give "".
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
