/*
 * Guest dashboard: greets the user with their branch, shows the cached menus in a grid whose
 * clicks go to MenuClickHelper, and offers logout in the toolbar. Logout takes every cached user
 * in turn and starts the next server logout only from the previous success callback, so the calls
 * run one after another. Once the cache is empty, preferences are cleared and login opens; a
 * failure leaves the screen showing a toast. start() opens the screen, optionally in a fresh task.
 */
package com.renrira.ssms.guest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renrira.ssms.Interfaces.OnUserLogoutListner;
import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.helper.InMemoryCacheHelper;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.dashboard.adapters.ActionMenuAdapter;
import com.renrira.ssms.extended.ExpandableHeightGridView;
import com.renrira.ssms.helper.MenuClickHelper;
import com.renrira.ssms.model.CallResponse;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

public class GuestMainActivity extends BaseActivity {

    private MenuClickHelper menuClickHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_main);
        setupToolbar("Dashboard", "logged in as guest user !", false);

        ExpandableHeightGridView gridView = findViewById(R.id.quick_menu_list_rv);
        gridView.setExpanded(true);

        User user = Util.getUser(this);

        if (menuClickHelper == null) {
            menuClickHelper = new MenuClickHelper(this);
        }
        TextView welcomeMsg = findViewById(R.id.welcome_message);
        welcomeMsg.setText(String.format("WELCOME TO %s", user.getBranch()));

        // The adapter and the click handler share this list, so a grid position maps to the same
        // Menu that was drawn.
        List<Menu> menus = InMemoryCacheHelper.get().getMenus(this);
        ActionMenuAdapter adapter = new ActionMenuAdapter(this, menus);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Menu item = adapter.getItem(position);
            menuClickHelper.handleMenuClick(item);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.guest_main_menu, menu);

        // Taps on a custom action view do not reach onOptionsItemSelected, so the listener goes
        // directly on the text view inside it.
        MenuItem menuItem = menu.findItem(R.id.logout_view);
        View actionView = menuItem.getActionView();
        View view = actionView.findViewById(R.id.logout_view_txt);

        view.setOnClickListener(v -> {
            Log.e("progressBarUtils", "logout called");

            logoutAllUsers();
        });
        // Returning true lets the inflated menu be shown.
        return true;
    }


    /**
     * Expects at least one cached user, because remove(0) takes the first one to start the chain.
     * With users [A, B, C], A is logged out first with [B, C] left; after each success the cache
     * shrinks, B and then C follow, and the listener runs when the cache reaches zero.
     */
    private void logoutAllUsers() {
        List<User> userList = CacheHelper.getUserList(this);

        showProgress("Logging out..");
        // Working on a copy means the removals here leave the list returned by the cache
        // unchanged.
        List<User> remainingUsers = new ArrayList<>(userList);
        User firstUser = remainingUsers.remove(0);
        // The listener runs only when the whole chain succeeds; the status it receives is not
        // read.
        logoutUser(this, firstUser, remainingUsers, new OnUserLogoutListner() {
            @Override
            public void onLogout(boolean status) {
                GuestMainActivity.this.hideProgress();
                PreferencesUtil.clear(GuestMainActivity.this);
                LoginActivity.start(GuestMainActivity.this);
                GuestMainActivity.this.finish();
            }
        });
    }

    /**
     * With clearTask set, the activity starts in a new task and earlier screens are cleared, so
     * back cannot return to them.
     */
    public static void start(Context context, boolean clearTask) {
        Intent intent = new Intent(context, GuestMainActivity.class);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Recursive chain: after a successful logout the user is dropped from the cache. The chain
     * continues until the cache reports no users, and only then clears preferences and returns to
     * login. A failure stops the chain, hides the progress and says why, so the remaining users
     * stay logged in.
     */
    private void logoutUser(Context context, User user, List<User> remainingUsers, OnUserLogoutListner listener) {
        User.logout(context, user, new Callback<CallResponse>() {
            @Override
            public void onSuccess(CallResponse response) {
                // Removing before the size check keeps the user just logged out from being counted
                // as still signed in.
                CacheHelper.removeUserFromCache(context, user.getUser_pk(), false);
                if (CacheHelper.getUserList(context).size() == 0) {
                    listener.onLogout(true);
                } else {
                    // The cache, not remainingUsers, decides when to stop; if the cache still holds
                    // users after remainingUsers is empty, remove(0) throws.
                    logoutUser(context, remainingUsers.remove(0), remainingUsers, listener);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Users already logged out stay removed from the cache, so a later logout starts
                // with those the cache still holds.
                GuestMainActivity.this.hideProgress();
                Util.showToast(context, e.getMessage());
            }
        });
    }
}
