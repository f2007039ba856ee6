package com.renrira.ssms.app;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;

/**
 * Notification settings: on phones that hold back apps' notifications, tells the user to allow
 * them and opens the system's settings for this app.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        setupToolbar(getString(R.string.notification_settings), null, true);
        // Opens the system's notification page for the package named by EXTRA_APP_PACKAGE. The
        // action exists from API level 26.
        findViewById(R.id.open_settings).setOnClickListener(v -> startActivity(
                new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())));
    }
}
