/*
 * Builds a chooser of the second-factor methods the account allows, minus the one in use, and
 * tells the hosting ZmMultiFactorAuthActivity to switch. The types and labels lists are filled in
 * parallel, so a tapped index maps back to a method code.
 */
package com.belrozo.videobox.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.login.view.ZmMultiFactorAuthView;
import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Lets the user of {@link ZmMultiFactorAuthActivity} switch to another second-factor method the
 * account has: SMS, authenticator app or recovery code, leaving out the one in use.
 */
public class MfaOtherOptionsDialog extends ZMDialogFragment {
    public static final String TAG = MfaOtherOptionsDialog.class.getName();

    public static void show(FragmentManager fm) {
        new MfaOtherOptionsDialog().show(fm, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        final List<Integer> types = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Under any other host both lists stay empty, and the dialog shows only its title and
        // Cancel.
        if (activity instanceof ZmMultiFactorAuthActivity) {
            ZmMultiFactorAuthView view = ((ZmMultiFactorAuthActivity) activity).getAuthView();
            PTAppProtos.MultiFactorAuth auth = view.getMultiFactorAuth();
            int current = view.getAuthType();
            // SMS and phone call share the single entry of type 2. It is hidden while either is in
            // use.
            if ((auth.getSmsEnabled() || auth.getPhoneCallEnabled()) && current != 2 && current != 3) {
                types.add(2);
                labels.add(getString(R.string.zm_text_mfa_get_code_via_sms_176897));
            }
            if (auth.getAppEnabled() && current != 1) {
                types.add(1);
                labels.add(getString(R.string.zm_text_mfa_use_auth_app_176897));
            }
            if (auth.getRecoveryEnabled() && current != 4) {
                types.add(4);
                labels.add(getString(R.string.zm_text_mfa_enter_recovery_code_instead_176897));
            }
        }
        // For example, an account with SMS and app on, using the app (1), gets one item; tapping
        // index 0 passes type 2.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.zm_text_mfa_other_options_176897)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> choose(types.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void choose(int type) {
        if (!(getActivity() instanceof ZmMultiFactorAuthActivity)) {
            return;
        }
        ZmMultiFactorAuthActivity activity = (ZmMultiFactorAuthActivity) getActivity();
        // Any type other than 2 or 1 opens the recovery view; 4 is the only other type the list
        // adds.
        if (type == 2) {
            activity.showSmsView();
        } else if (type == 1) {
            activity.showAppAuthView();
        } else {
            activity.showRecoveryView();
        }
    }
}
