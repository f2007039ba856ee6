package com.renrira.ssms.pushnotificatons;

import android.content.Context;
import android.content.Intent;

import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.student.AssessmentResultActivity;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides what a notification tap does. Its type names a menu: the screen of that menu when the
 * user has it, or null (no access) when the app has the screen but the user has not the menu.
 * Type "AssessmentResult" opens the result of the assessment its data names (assessment_pk).
 * Type "toast" answers its message to be shown as a toast; type "badge" sets the badge count
 * and answers TRUE, as already handled; anything else answers its data, to be shown as it is.
 */
public final class NotificationHandler {

    private NotificationHandler() {
    }

    /**
     * Answers an Intent, null, a String, Boolean.TRUE or the data map; callers tell these apart by
     * type.
     */
    public static Object getNewIntent(Context context, User user, String type, Map<String, String> data) {
        // Null data is treated as empty, so the lookups below get null instead of throwing.
        Map<String, String> payload = data == null ? new HashMap<>() : data;
        Menu menu = AppContextHelper.getNotificationTargetMenu(context, user, type, payload);
        if (menu != null) {
            Intent intent = new Intent(context, menu.getAppMenu().getTargetActivityClass());
            intent.putExtra("menu_name", menu.getLabel());
            // Every data entry is passed on as a string extra to the target screen.
            payload.forEach(intent::putExtra);
            return intent;
        }
        // Must come before the type checks below: a menu the app has but the user lacks always
        // answers null.
        if (AppContextHelper.getAppMenu(user.getRole(), type) != null) {
            return null;
        }
        if (Constants.NotificationType.ASSESSMENT_RESULT.equals(type)) {
            return new Intent(context, AssessmentResultActivity.class)
                    .putExtra(Constants.ASSESSMENT_PK, Long.parseLong(payload.get(Constants.ASSESSMENT_PK)));
        }
        if ("toast".equals(type)) {
            return payload.get("message");
        }
        if ("badge".equals(type)) {
            // count must be an integer; if it is missing or holds other text,
            // NumberFormatException is thrown.
            PreferencesUtil.updateNotificationBadgeValue(context, Integer.parseInt(payload.get("count")));
            return Boolean.TRUE;
        }
        return payload;
    }
}
