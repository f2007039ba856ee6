/*
 * Base for root dashboard screens. It handles a notification-launch intent, a possible account
 * switch, the toolbar's user and notification items, the unread badge, app update checks and exit
 * confirmation. beforeCreate reads the intent and may reinitialise another account. It then
 * reaches afterCreate, which rebuilds the menu, lets the subclass draw the user through
 * updateViewForUser and starts the update check. The badge count comes from preferences and is
 * shown on both the toolbar item and the launcher icon.
 */
package com.renrira.ssms.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.SweetAlert.SweetAlertConfirmationDialog;
import com.renrira.ssms.app.NotificationListActivity;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.dialog.BottomDialogUserAccount;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.util.MenuItemGlideTarget;
import com.renrira.ssms.pushnotificatons.NotificationHandler;
import com.renrira.ssms.pushnotificatons.NotificationHelper;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.AppUpdateHelper;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;
import com.renrira.ssms.views.NotificationInfoDialog;

import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class AbstractRootActivity extends BaseActivity {

    /**
     * Set by beforeCreate, never to null, and emptied by handleNotification after use;
     * handleNotification therefore must run after beforeCreate.
     */
    private HashMap<String, String> notificationData;
    /**
     * Null until the notification item is attached; replaced each time it is re-attached.
     */
    private BadgeDrawable badgeDrawable;
    private AppUpdateHelper appUpdateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here because afterCreate, onResume, onActivityResult and onDestroy all use it.
        appUpdateHelper = new AppUpdateHelper(this);
    }

    @SuppressWarnings ("unchecked")
    protected void beforeCreate() {
        Intent intent = getIntent();
        String userPkString = intent.getStringExtra(Constants.USER_PK_BY_NOTIFICATION);
        String orgId = intent.getStringExtra("org_id");
        // A missing extra gives 0, which never triggers a switch; a non-numeric string throws from
        // parseLong.
        long userPk = userPkString == null ? 0 : Long.parseLong(userPkString);

        User user = Util.getUser(this);
        // The extra is cast to the HashMap that NotificationInput puts in; any other Serializable
        // type fails here with ClassCastException.
        notificationData = (HashMap<String, String>) intent.getSerializableExtra("data");
        if (notificationData == null) {
            notificationData = new HashMap<>();
        }

        // Switches only when the notification names a positive user key other than the signed-in
        // user's, e.g. signed in as 12 and notified for 15.
        if (userPk > 0 && user != null && user.getUser_pk() != userPk) {
            User switchedToUser = CacheHelper.getUser(this, orgId, userPk);

            showProgress("Refreshing data");
            // In this branch afterCreate runs later, from the callback; in the else branch it runs
            // at once.
            User.reInitialise(this, switchedToUser.getToken(), null, null, new Callback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    hideProgress();

                    // Caches the fresh user context for the current institute before deciding
                    // which screen to show.
                    CacheHelper.cacheUserContext(AbstractRootActivity.this, CacheHelper.getInstitute(AbstractRootActivity.this),
                            AppContextHelper.populateUserContextModel(data), false, true);
                    // Another role's account has its own dashboard.
                    if (!switchedToUser.getRole().equals(user.getRole())) {
                        AppContextHelper.startDashboardActivity(AbstractRootActivity.this);
                        finish();
                        return;
                    }
                    // Same role: this screen stays and finishes setup for the switched user.
                    AbstractRootActivity.this.afterCreate(switchedToUser);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failure hides the progress and finishes setup for the user signed in.
                    hideProgress();
                    AbstractRootActivity.this.afterCreate(user);
                }
            });
        } else {
            afterCreate(user);
        }
    }

    private void afterCreate(User user) {
        // Rebuilds the options menu so onPrepareOptionsMenu rebinds its items for the user now
        // current.
        supportInvalidateOptionsMenu();
        updateViewForUser(user);
        // With no user the non-legacy flow is used; the setter returns the helper, so checkUpdate
        // is chained.
        appUpdateHelper.setUseLegacyUpdateFlow(user != null && user.isUseLegacyUpdateFlow()).checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appUpdateHelper.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        appUpdateHelper.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void updateViewForUser(User user);

    @SuppressWarnings ("unchecked")
    protected boolean handleNotification() {
        // A type key is required; the handler's result picks the reaction. Null shows access
        // denied, an Intent is started and a String is toasted. A Boolean does nothing more, and
        // any other object shows the notification's title, image and message in a dialog.
        if (!notificationData.isEmpty() && notificationData.containsKey("type")) {
            String type = notificationData.get("type");
            String data = notificationData.get("data");
            // The data entry is itself a string, parsed into a map; absent data passes null.
            Map<String, String> parsedData = data == null ? null : Util.toMap(data);
            User user = Util.getUser(this);

            try {
                Object result = NotificationHandler.getNewIntent(this, user, type, parsedData);
                if (result == null) {
                    Util.showAccessDeniedAlert(AbstractRootActivity.this);
                } else if (result instanceof Intent) {
                    startActivity((Intent) result);
                } else if (result instanceof String) {
                    Util.showToast(AbstractRootActivity.this, (String) result);
                } else if (!(result instanceof Boolean)) {
                    new NotificationInfoDialog(this)
                            .setTitle(notificationData.get("title"))
                            .setAttachment(notificationData.get("image"))
                            .setMessage(notificationData.get("message"))
                            .show();
                }

                // Runs for every handled result, including access denied.
                NotificationHelper.updateNotificationStatus(this, type);
            } finally {
                // Cleared even if handling throws, so the same notification is never handled twice
                // and a later call returns false.
                notificationData.clear();
            }

            // True means a notification was consumed; false means there was none.
            return true;
        }

        return false;
    }

    public void updateBadge() {
        // Attaches the badge first if the menu was built before any badge existed. Then the
        // toolbar number and the launcher icon count take the same stored value.
        checkIfBadgeDrawableAttached();
        updateBadgeDrawableValue();
        ShortcutBadger.applyCount(getApplicationContext(), getBadgeValue());
    }

    protected void addUserAccountSelect(MenuItem userItem, User user) {
        // The photo is loaded at 24dp converted to pixels, circle-cropped, with the default user
        // icon shown until it arrives.
        int actionBarUserIconSize = Util.dpToPx(this, 24);

        Glide.with(getApplicationContext()).load(user.getPhoto())
                .placeholder(AppCompatResources.getDrawable(this, R.drawable.ic_user))
                .circleCrop()
                .override(actionBarUserIconSize)
                .into(new MenuItemGlideTarget(userItem));

        userItem.setOnMenuItemClickListener(menuItem -> {
            // Returns true to mark the click as handled.
            new BottomDialogUserAccount().showDialog(this, user, this);
            return true;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.student_dashboard_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        User user = Util.getUser(this);
        MenuItem userItem = menu.findItem(R.id.user_image);
        MenuItem notificationItem = menu.findItem(R.id.notification_action);
        // While an account is being switched to (AppInitializer), no user is current.
        if (user != null) {
            addUserAccountSelect(userItem, user);
        }
        // The notification item is bound whether or not a user exists.
        addNotificationIconSelection(notificationItem);
        return super.onPrepareOptionsMenu(menu);
    }

    protected void addNotificationIconSelection(MenuItem notificationItem) {
        notificationItem.setOnMenuItemClickListener(menuItem -> {
            NotificationListActivity.start(this);
            return true;
        });

        attachBadgeDrawable(notificationItem);
        updateBadgeDrawableValue();
    }

    private void attachBadgeDrawable(MenuItem item) {
        // The previous badge is detached before a new one is made, so preparing the menu again
        // leaves a single badge on the item.
        BadgeUtils.detachBadgeDrawable(badgeDrawable, toolbar, item.getItemId());
        badgeDrawable = BadgeDrawable.create(this);

        BadgeUtils.attachBadgeDrawable(badgeDrawable, toolbar, item.getItemId());
    }

    protected int getBadgeValue() {
        return PreferencesUtil.getNotificationBadgeValue(this);
    }

    protected void updateBadgeDrawableValue() {
        if (badgeDrawable == null) {
            return;
        }

        int badgeValue = getBadgeValue();

        // Zero or less clears the number and hides the badge; 3 shows a visible badge with 3.
        if (badgeValue < 1) {
            badgeDrawable.clearNumber();
        } else {
            badgeDrawable.setNumber(badgeValue);
        }

        badgeDrawable.setVisible(badgeValue > 0);
    }

    private void checkIfBadgeDrawableAttached() {
        // Acts only when no badge exists yet and the toolbar is set; a missing notification item
        // leaves the badge null, so updateBadgeDrawableValue then returns early.
        if (badgeDrawable == null && toolbar != null) {
            Menu menu = toolbar.getMenu();
            MenuItem notificationItem = menu.findItem(R.id.notification_action);

            if (notificationItem != null) {
                attachBadgeDrawable(notificationItem);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the badge on return, since the stored count may have changed while this screen
        // was hidden.
        updateBadgeDrawableValue();
        appUpdateHelper.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first asks for confirmation; only Yes closes the app.
        new SweetAlertConfirmationDialog(this)
                .setContentText("Do you want to exit the app ?")
                .showCancelButton(true)
                .setConfirmationText("Yes")
                .setCancelText("No")
                .setConfirmClickListener(dialog -> closeApp())
                .show();
    }

    private void closeApp() {
        // Calls the superclass directly, skipping this class's confirmation override, so the
        // default back handling runs.
        super.onBackPressed();
    }

    public interface AppUpdateCancel {
        void onCancelUpdate();
    }

}
