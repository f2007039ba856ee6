package com.renrira.ssms;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.renrira.ssms.util.PreferencesUtil;

/**
 * Keeps the application context for the helpers that are called without one, and applies the
 * stored day/night mode (following the system until the user chooses one).
 */
public class SchoolApplication extends Application {
    private static SchoolApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so helpers calling getContext already get the application.
        instance = this;
        // The system-following mode is stored only when none is yet, so a user's choice survives
        // restarts.
        PreferencesUtil.saveNightModeIfNeeded(this, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        AppCompatDelegate.setDefaultNightMode(PreferencesUtil.getNightMode(this));
    }

    public static Context getContext() {
        return instance;
    }
}
