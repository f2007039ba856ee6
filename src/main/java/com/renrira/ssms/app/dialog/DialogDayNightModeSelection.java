/*
 * Shows a dialog for choosing light, dark, system-default or battery-saver night mode. A static
 * map ties each radio button id to an AppCompatDelegate mode and is read both ways: mode to button
 * when the dialog opens, button to mode when Update is pressed. A new mode is saved to preferences
 * and applied only if it differs from the current default. Cancel just closes the dialog.
 */
package com.renrira.ssms.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.renrira.ssms.R;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;

public class DialogDayNightModeSelection {
    /**
     * Keys are radio button ids and values are night modes; each mode appears once, so the lookup
     * from mode back to button has one answer.
     */
    private static final SparseIntArray THEME_NIGHT_MODE_MAP = new SparseIntArray();

    static {
        THEME_NIGHT_MODE_MAP.append(R.id.light_mode, AppCompatDelegate.MODE_NIGHT_NO);
        THEME_NIGHT_MODE_MAP.append(R.id.dark_mode, AppCompatDelegate.MODE_NIGHT_YES);
        THEME_NIGHT_MODE_MAP.append(R.id.system_default, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        THEME_NIGHT_MODE_MAP.append(R.id.set_by_battery_saver, AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
    }

    private final Dialog mDialog;

    public DialogDayNightModeSelection(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.materialAlertDialogTheme, typedValue, true);
        mDialog = new Dialog(context, typedValue.resourceId);
        mDialog.setContentView(R.layout.dialog_daynight_mode_selection);
        mDialog.setCancelable(false);
    }

    public void showDialog() {
        mDialog.show();

        RadioGroup mRadioGroup = mDialog.findViewById(R.id.mode_group);
        View mUpdateButton = mDialog.findViewById(R.id.update_action);
        View mCancelButton = mDialog.findViewById(R.id.cancel_action);

        // On Android 10 and later the system-default choice is shown and the battery-saver choice
        // hidden; on older versions it is the other way round.
        boolean isAndroid10Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        mDialog.findViewById(R.id.system_default).setVisibility(isAndroid10Plus ? View.VISIBLE: View.GONE);
        mDialog.findViewById(R.id.set_by_battery_saver).setVisibility(isAndroid10Plus ? View.GONE: View.VISIBLE);

        // A current night mode with no entry here, e.g. one never set, leaves no button checked.
        mRadioGroup.check(convertToThemeId(AppCompatDelegate.getDefaultNightMode()));
        mUpdateButton.setOnClickListener(v -> {
            dismissDialog();

            // With no button checked this is -1, which convertToNightMode turns into
            // MODE_NIGHT_FOLLOW_SYSTEM.
            int checkedThemeRadioButtonId = mRadioGroup.getCheckedRadioButtonId();

            // The mode is applied only when it changes, so pressing Update on the current mode
            // does not restart activities through setDefaultNightMode.
            if (convertToNightMode(checkedThemeRadioButtonId)
                    != AppCompatDelegate.getDefaultNightMode()) {
                saveAndApplyTheme(checkedThemeRadioButtonId);
            }
        });

        mCancelButton.setOnClickListener(view -> dismissDialog());
    }

    /**
     * The new mode is saved first and then applied.
     */
    public void saveAndApplyTheme(int considerType) {
        int newNightMode = convertToNightMode(considerType);
        saveNightMode(newNightMode);
        AppCompatDelegate.setDefaultNightMode(newNightMode);
    }

    private int getNightMode() {
        return PreferencesUtil.readInteger(mDialog.getContext(), Constants.SELECTED_DAY_NIGHT_MODE, -100);
    }

    private void saveNightMode(int newMode) {
        PreferencesUtil.saveNightMode(mDialog.getContext(), newMode);
    }

    private int convertToNightMode(int typeConfig) {
        // An id not in the map, such as -1, falls back to MODE_NIGHT_FOLLOW_SYSTEM.
        return THEME_NIGHT_MODE_MAP.get(typeConfig, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private int convertToThemeId(int nightModeConfig) {
        int index = THEME_NIGHT_MODE_MAP.indexOfValue(nightModeConfig);
        // Looks up the mode among the map's values and returns its button id, or -1 when the mode
        // has no entry.
        return index < 0 ? -1 : THEME_NIGHT_MODE_MAP.keyAt(index);
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }
}
