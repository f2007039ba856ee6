/*
 * Shows the process-wide default day/night mode from AppCompatDelegate and opens
 * DialogDayNightModeSelection when the mode row is tapped; convertToString maps the four handled
 * mode constants to string resources.
 */
package com.renrira.ssms.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.renrira.ssms.R;
import com.renrira.ssms.app.dialog.DialogDayNightModeSelection;
import com.renrira.ssms.base.BaseActivity;

public class ThemeSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_settings);
        setupToolbar("Theme Settings", null, true);
        TextView modeText = findViewById(R.id.mode_text);
        View modeRow = findViewById(R.id.mode_row);

        // Read once in onCreate, so the label reflects the default mode at the time the screen was
        // created.
        modeText.setText(convertToString(AppCompatDelegate.getDefaultNightMode()));

        modeRow.setOnClickListener(v -> new DialogDayNightModeSelection(this).showDialog());

    }

    /**
     * Any value outside the four handled constants, such as MODE_NIGHT_UNSPECIFIED, falls through
     * to null, which setText shows as empty text.
     */
    private String convertToString(int mode) {
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            return getString(R.string.night_mode_selection_light);
        } else if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            return getString(R.string.night_mode_selection_dark);
        } else if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            return getString(R.string.night_mode_selection_system_default);
        } else if (mode == AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
            return getString(R.string.night_mode_selection_set_by_battery_saver);
        }
        return null;
    }

    /**
     * Opens the screen from any context with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ThemeSettingActivity.class);
        context.startActivity(intent);
    }
}
