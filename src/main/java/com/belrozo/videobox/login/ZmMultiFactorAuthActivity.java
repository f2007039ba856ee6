package com.belrozo.videobox.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.login.view.ZmMultiFactorAuthView;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The second-factor screen of a sign-in the engine waits on. It finishes with RESULT_OK once a
 * code is confirmed; it finishes at once when nothing waits.
 */
public class ZmMultiFactorAuthActivity extends ZMActivity {
    private ZmMultiFactorAuthView authView;

    public static void show(Activity from, int requestCode) {
        from.startActivityForResult(new Intent(from, ZmMultiFactorAuthActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PTAppProtos.MultiFactorAuth auth = PTApp.getInstance().getMultiFactorAuth();
        // Without a waiting sign-in there is nothing to verify, and the caller gets
        // RESULT_CANCELED.
        if (auth == null) {
            finish();
            return;
        }
        authView = new ZmMultiFactorAuthView(this, auth);
        // restoreState runs after construction, so the saved method replaces the default one.
        if (savedInstanceState != null) {
            authView.restoreState(savedInstanceState);
        }
        setContentView(authView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // authView is null when onCreate finished early.
        if (authView != null) {
            authView.saveState(outState);
        }
    }

    public ZmMultiFactorAuthView getAuthView() {
        return authView;
    }

    /** The panel to get a code by SMS or phone call. */
    public void showSmsView() {
        // Type 2 covers both SMS and phone call.
        authView.onAuthTypeChanged(2);
    }

    /** The panel to type a recovery code. */
    public void showRecoveryView() {
        authView.onAuthTypeChanged(4);
    }

    /** The panel to type the authenticator app's code. */
    public void showAppAuthView() {
        authView.onAuthTypeChanged(1);
    }

    public void onMultiFactorAuthConfirmed() {
        // RESULT_OK tells the caller the second factor passed.
        setResult(RESULT_OK);
        finish();
    }
}
