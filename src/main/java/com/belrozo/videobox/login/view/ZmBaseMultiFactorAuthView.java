package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

/**
 * The state of a second-factor sign-in that its views share: the sign-in's token and phone, the
 * methods the account has, and the method in use (1 authenticator app, 2 SMS, 3 phone call,
 * 4 recovery code). It starts with the app when the account has one, else SMS, else recovery.
 */
public abstract class ZmBaseMultiFactorAuthView extends LinearLayout {
    protected PTAppProtos.MultiFactorAuth multiFactorAuth;
    protected String token;
    protected String phoneNumber;
    protected int authType;
    protected boolean appEnabled;
    protected boolean smsEnabled;
    protected boolean phoneCallEnabled;
    protected boolean recoveryEnabled;
    /** Whether more than one other method is available, so "other options" opens a chooser. */
    protected boolean hasMultipleOptions;

    /** Inflated from a layout: shows the sign-in the engine is waiting on. */
    public ZmBaseMultiFactorAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the sign-in the engine is waiting on. When there is none, the empty default is
        // used.
        init(PTApp.getInstance().getMultiFactorAuth());
    }

    public ZmBaseMultiFactorAuthView(Context context, PTAppProtos.MultiFactorAuth multiFactorAuth) {
        super(context);
        init(multiFactorAuth);
    }

    private void init(PTAppProtos.MultiFactorAuth auth) {
        setOrientation(VERTICAL);
        // A null auth becomes the proto default: empty token and no methods. authType then ends as
        // 4, and sendVerifyCode does nothing.
        multiFactorAuth = auth != null ? auth : PTAppProtos.MultiFactorAuth.getDefaultInstance();
        token = multiFactorAuth.getToken();
        phoneNumber = multiFactorAuth.getPhoneNumber();
        appEnabled = multiFactorAuth.getAppEnabled();
        smsEnabled = multiFactorAuth.getSmsEnabled();
        phoneCallEnabled = multiFactorAuth.getPhoneCallEnabled();
        recoveryEnabled = multiFactorAuth.getRecoveryEnabled();
        // The order is app, then SMS or call, then recovery. Recovery is chosen even when the
        // account lacks it.
        if (appEnabled) {
            authType = 1;
        } else if (smsEnabled || phoneCallEnabled) {
            authType = 2;
        } else {
            authType = 4;
        }
    }

    public PTAppProtos.MultiFactorAuth getMultiFactorAuth() {
        return multiFactorAuth;
    }

    public int getAuthType() {
        return authType;
    }

    /** Switches to another method; subclasses redraw. */
    public void onAuthTypeChanged(int type) {
        // Any type is taken without checking the account has it. Overrides keep this assignment so
        // getAuthType stays in step.
        authType = type;
    }

    /** Shows the panel of the current method. */
    public abstract void updateLayout();

    /** Shows the code entry after a code was sent by the given method. */
    public abstract void setIsVerify(int type);

    /** Asks the engine to send a code (2 SMS, 3 phone call) and then shows the code entry. */
    protected void sendVerifyCode(int type) {
        // With no token, nothing is sent and no message is shown.
        if (ZmStringUtils.isEmptyOrNull(token)) {
            return;
        }
        int ret = PTApp.getInstance().sendMultiFactorAuthCode(token, type);
        // Only MFA_OK moves to code entry. Any other result keeps the current view and shows a
        // toast.
        if (ret == PTApp.MFA_OK) {
            setIsVerify(type);
        } else {
            Toast.makeText(getContext(), R.string.zm_text_mfa_send_code_failed, Toast.LENGTH_LONG).show();
        }
    }
}
