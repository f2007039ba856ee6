/*
 * Shows a dashboard screen with a toolbar, a pull-to-refresh layout and an options menu. onCreate
 * builds the layout. Each time the menu is prepared, the menu callbacks bind click listeners, and
 * the user-image item opens the profile screen for the user read at that moment.
 */
package com.renrira.ssms.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrira.ssms.R;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.app.model.AppMenu;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.badge.ImageBadgeView;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.SwipeRefreshLayoutTheme;
import com.renrira.ssms.util.Util;

public class DashboardViewActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        setupToolbar("Dashboard", null, false);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
        });

        SwipeRefreshLayoutTheme.applyTo(swipeRefreshLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so both listeners are set again and pick up the
        // current user.
        handleUserImageClickListener(menu);
        handleNotificationListener(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void handleNotificationListener(Menu menu) {
        MenuItem notificationItem = menu.findItem(R.id.navigation_notifications);

        notificationItem.setOnMenuItemClickListener(menuItem -> false);
    }

    private void handleUserImageClickListener(Menu menu) {

        MenuItem item = menu.findItem(R.id.user_image);
        // The user item has a custom action view, so the click is caught on the image inside it
        // rather than through the menu item's own click listener.
        ImageBadgeView circleImageView = item.getActionView().findViewById(R.id.circle_image_view);

        // Read once per menu preparation and captured by the click handler, so a change of user
        // shows only after the menu is prepared again.
        User user = Util.getUser(this);

        circleImageView.setOnClickListener((View v) -> {
            AppMenu profileMenu = AppContextHelper.getProfileMenu(user);

            // With no profile menu for this user, the click does nothing.
            if (profileMenu != null) {
                Intent intent = new Intent(this, profileMenu.getTargetActivityClass());
                startActivity(intent);
            }
        });
    }

    private void refreshPage() {
        // Shows the refresh spinner before reloading, the same state a pull gesture produces.
        swipeRefreshLayout.setRefreshing(true);
        reloadData();
    }

    private void reloadData() {
    }

}
