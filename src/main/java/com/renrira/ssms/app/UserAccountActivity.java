/*
 * Lists the cached accounts and switches the app to the one that is tapped. The adapter marks the
 * current user by user_pk. Tapping another account moves that mark and re-initialises the session
 * with the chosen user's token. On success it caches the institute with the new context before
 * opening the dashboard; on failure it opens the dashboard without caching. addAccount opens the
 * login screen so another account can be added.
 */
package com.renrira.ssms.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.renrira.ssms.LoginActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.adapters.AccountsListAdapter;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.helper.CacheHelper;
import com.renrira.ssms.app.model.Institute;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.user.model.AppContext;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UserAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_accounts);
        User user = Util.getUser(this);
        List<User> userList = CacheHelper.getUserList(this);
        AccountsListAdapter adapter = new AccountsListAdapter(this, userList, user.getUser_pk());

        StickyListHeadersListView listView = findViewById(R.id.accounts_list_view);
        // Bottom padding is two and a half action bar heights using integer division; a 57-pixel
        // bar gives 114 + 28 = 142. When the size is unknown, the layout's padding is left as it
        // is.
        Integer actionBarSize = Util.getActionBarSize(this);
        if (actionBarSize != null) {
            listView.setPadding(0, 0, 0, (actionBarSize * 2) + (actionBarSize / 2));
        }

        listView.setOnItemClickListener(
            (parent, view, position, id) -> {
                User item = adapter.getItem(position);
                // Tapping the account that is already current does nothing. Otherwise the mark
                // moves before the network call, so the tap shows at once.
                if (user.getUser_pk() != item.getUser_pk()) {
                    adapter.setCurrentUserId(item.getUser_pk());
                    adapter.notifyDataSetChanged();
                    showProgress("");
                    // The context is reloaded using only the chosen user's token, with null passed
                    // for the other two arguments.
                    User.reInitialise(
                        this, item.getToken(), null, null, new Callback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject data) {
                                hideProgress();
                                // The institute already in the cache is reused and stored back
                                // together with the context built from the server's data.
                                Institute institute = CacheHelper.getInstitute(UserAccountActivity.this);
                                AppContext appContext = AppContextHelper.populateUserContextModel(data);
                                CacheHelper.cacheUserContext(UserAccountActivity.this, institute, appContext, false, true);
                                AppContextHelper.startDashboardActivity(UserAccountActivity.this);
                                finish();
                            }

                            // A failure also ends on the dashboard after a toast but caches
                            // nothing, so the context cached before the tap is still the one in
                            // use.
                            @Override
                            public void onFailure(Throwable cause) {
                                hideProgress();
                                Util.showToast(UserAccountActivity.this, cause.getMessage());
                                AppContextHelper.startDashboardActivity(UserAccountActivity.this);
                                finish();
                            }
                        }
                    );
                }
            }
        );
        // Section headers scroll away with the list instead of pinning to the top.
        listView.setAreHeadersSticky(false);
        listView.setAdapter(adapter);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the login screen on top of this one, without finishing this screen.
     */
    public void addAccount(View view) {
        LoginActivity.start(this);
    }
}
