package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the SDK's engine: holds the signed-in user's messenger and the sign-in that waits
 * for a second factor, and checks the codes against what it holds (the account's authenticator
 * code, the code it last sent by SMS or call, the unused recovery codes).
 */
public final class PTApp {
    /** Results of the multi-factor calls. */
    public static final int MFA_OK = 0;
    public static final int MFA_WRONG_CODE = 1;
    public static final int MFA_NO_SUCH_SIGN_IN = 2;
    public static final int MFA_METHOD_NOT_ALLOWED = 3;

    private static final PTApp INSTANCE = new PTApp();

    private final SecureRandom random = new SecureRandom();
    private ZoomMessenger zoomMessenger;
    private PTAppProtos.MultiFactorAuth multiFactorAuth;
    private String appCode;
    private final List<String> recoveryCodes = new ArrayList<>();
    private String sentCode;

    private PTApp() {
    }

    public static PTApp getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's messenger; null when no one is signed in to chat. */
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    public void setZoomMessenger(ZoomMessenger messenger) {
        this.zoomMessenger = messenger;
    }

    /**
     * Starts a sign-in that waits for a second factor; appCode is what the account's authenticator
     * app shows now, recoveryCodes the account's unused one-time codes. Null ends any waiting one.
     */
    public void startMultiFactorAuth(PTAppProtos.MultiFactorAuth auth, String appCode, String... recoveryCodes) {
        this.multiFactorAuth = auth;
        this.appCode = appCode;
        this.recoveryCodes.clear();
        if (recoveryCodes != null) {
            this.recoveryCodes.addAll(Arrays.asList(recoveryCodes));
        }
        this.sentCode = null;
    }

    /** The sign-in waiting for a second factor, or null. */
    public PTAppProtos.MultiFactorAuth getMultiFactorAuth() {
        return multiFactorAuth;
    }

    /** Sends a new six-digit code to the account's phone: type 2 by SMS, 3 by phone call. */
    public int sendMultiFactorAuthCode(String token, int type) {
        if (!isWaiting(token)) {
            return MFA_NO_SUCH_SIGN_IN;
        }
        boolean allowed = (type == 2 && multiFactorAuth.getSmsEnabled())
                || (type == 3 && multiFactorAuth.getPhoneCallEnabled());
        if (!allowed) {
            return MFA_METHOD_NOT_ALLOWED;
        }
        sentCode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        return MFA_OK;
    }

    /** The code last sent to the phone (what the SMS or the call told the user), or null. */
    public String getSentMultiFactorAuthCode() {
        return sentCode;
    }

    /**
     * Checks a code of the given type (1 authenticator app, 2 SMS, 3 phone call, 4 recovery code).
     * On success the sign-in is done and a recovery code is used up.
     */
    public int confirmMultiFactorAuth(String token, String code, int type) {
        if (!isWaiting(token)) {
            return MFA_NO_SUCH_SIGN_IN;
        }
        boolean ok;
        switch (type) {
            case 1:
                ok = multiFactorAuth.getAppEnabled() && appCode != null && appCode.equals(code);
                break;
            case 2:
            case 3:
                ok = sentCode != null && sentCode.equals(code);
                break;
            case 4:
                ok = multiFactorAuth.getRecoveryEnabled() && recoveryCodes.remove(code);
                break;
            default:
                ok = false;
        }
        if (!ok) {
            return MFA_WRONG_CODE;
        }
        multiFactorAuth = null;
        sentCode = null;
        return MFA_OK;
    }

    private boolean isWaiting(String token) {
        return multiFactorAuth != null && token != null && token.equals(multiFactorAuth.getToken());
    }
}
