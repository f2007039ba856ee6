/*
 * Shows a multi-factor sign-in screen with three panels: code entry for an authenticator app or a
 * sent code, a request panel for SMS or phone-call codes, and recovery-code entry. Which panel
 * shows, and which alternatives it offers, depends on authType and the enabled-method flags held
 * by the base view. initViews inflates the layout, wires clicks and calls updateLayout. Clicks
 * then request a code through sendVerifyCode, open other options, or submit a code through
 * verifyCode, which confirms it with PTApp and hands the outcome to the hosting activity. After a
 * code is requested, a countdown runs before resend links appear; its remainder is kept in
 * resendTimeMillis, which saveState and restoreState carry across recreation.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrozo.videobox.fragment.ErrorMessageDialog;
import com.belrozo.videobox.login.ZmMultiFactorAuthActivity;
import com.belrozo.videobox.login.MfaOtherOptionsDialog;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmAccessibilityUtils;
import us.zoom.androidlib.utils.ZmKeyboardUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.androidlib.widget.ZMSpanny;
import us.zoom.videomeetings.R;

/**
 * Serves as its own click listener for the buttons and option links wired in initViews, and as the
 * digit view's listener for a completed code; authType, token, phoneNumber, multiFactorAuth and
 * the enabled flags belong to the base class.
 */
public class ZmMultiFactorAuthView extends ZmBaseMultiFactorAuthView implements View.OnClickListener, ZmVerifySmsCodeView.VerifyCodeListener {
    public static final String TAG = "ZmMultiFactorAuthView";

    /**
     * Full resend wait of 60 000 ms, used whenever no saved remainder exists.
     */
    private static final long RESEND_TIMEOUT_MS = 60 * 1000;
    /**
     * One-second ticks, so the displayed wait changes once a second.
     */
    private static final long COUNTDOWN_INTERVAL_MS = 1000;

    /**
     * Bundle key shared by saveState and restoreState for the countdown remainder.
     */
    private static final String RESEND_TIME_KEY = "mfa_sms_resend_time";

    private ScrollView appAuthScrollView;

    private TextView appCodeHint;

    private TextView phoneNumberView;

    private ZmVerifySmsCodeView smsCodeView;

    private TextView otherOptionsInVerify;

    /**
     * Shows the countdown text while the timer runs, then the clickable resend links built by
     * setupResendText.
     */
    TextView resendView;

    private ScrollView recoveryScrollView;

    private TextView recoveryCodeHint;

    private Button cancelButton;


    private EditText codeInput;

    private Button verifyButton;

    private TextView recoveryOtherOptionsView;

    private ScrollView smsScrollView;

    private TextView smsOtherOptionsView;

    private Button sendViaSmsButton;

    private Button sendViaPhoneButton;

    private ImageButton backButton;

    /**
     * Set true only in setIsVerify and false on cancel; setupResendText puts its links into
     * resendView only while this is true.
     */
    boolean isVerifyMode = false;

    /**
     * Hidden on each layout change and on entering code entry, and shown by
     * showInvalidCodeWarning.
     */
    TextView invalidWarning;

    /**
     * The running countdown, or null after it finishes or the view detaches.
     */
    CountDownTimer resendTimer;
    /**
     * Remaining wait in ms from the latest tick; 0 means the next countdown starts from the full
     * RESEND_TIMEOUT_MS.
     */
    long resendTimeMillis = 0;

    /**
     * initViews runs after the base constructor, so values the base sets are in place when
     * updateLayout reads them.
     */
    public ZmMultiFactorAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZmMultiFactorAuthView(Context context, PTAppProtos.MultiFactorAuth multiFactorAuth) {
        super(context, multiFactorAuth);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so its ticks no longer update views of a detached screen;
        // resendTimeMillis keeps its last value, so a later countdown resumes from it.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onInputComplete(String verifyCode) {
        ZMLog.i(TAG, "onInputComplete");
        // The context must be a ZMActivity, otherwise this cast throws ClassCastException.
        ZMActivity ac = (ZMActivity) getContext();
        if (ac instanceof ZmMultiFactorAuthActivity) {
            ZmKeyboardUtils.closeSoftKeyboard(ac, this);
        }
        if (!ZmStringUtils.isEmptyOrNull(verifyCode)) {
            verifyCode(verifyCode);
        }
    }

    @Override
    public final void onAuthTypeChanged(int type) {
        super.onAuthTypeChanged(type);
        updateLayout();
    }

    @Override
    public void onClick(View view) {
        ZMLog.i(TAG, "onClick: v " + view.toString());
        ZMActivity ac = (ZMActivity) getContext();
        if (ac == null) {
            return;
        }
        int id = view.getId();
        // Reads the trimmed text, so " 123456 " is submitted as "123456"; blank input does
        // nothing.
        if (id == R.id.btnMFAVerify) {
            String code = codeInput.getText().toString().trim();
            if (!ZmStringUtils.isEmptyOrNull(code)) {
                verifyCode(code);
            }

        } else if (id == R.id.btnCancel) {
            // Leaves verify mode before the activity is finished.
            isVerifyMode = false;
            if (ac instanceof ZmMultiFactorAuthActivity) {
                ZmKeyboardUtils.closeSoftKeyboard(ac, this);
                ac.finish();
            }
        } else if (id == R.id.btnBack) {
            // Back returns to the SMS request panel through the activity.
            if (ac instanceof ZmMultiFactorAuthActivity) {
                ZmKeyboardUtils.closeSoftKeyboard(ac, this);
                ((ZmMultiFactorAuthActivity) ac).showSmsView();
            }
        }

        // authType is stored before sending, so a later verifyCode confirms with the same type the
        // code was sent by.
        if (id == R.id.sendViaSMS || id == R.id.sendViaPhone) {
            // 3 = phone call, 2 = SMS
            authType = R.id.sendViaPhone == id
                    ? 3
                    : 2;

            sendVerifyCode(authType);
        } else if (id == R.id.recoveryOtherOptions || id == R.id.otherOptionsInVerify
                || id == R.id.otherOptionsForSms) {
            ZMLog.i(TAG, "onClick: show otherOptions");
            showOtherOptions();
        }
    }

    /**
     * Switches to the code-entry panel for the given type and starts the resend countdown; the
     * hint is set only for types 1 and 2, so for type 3 it keeps its earlier text.
     */
    public void setIsVerify(int type) {
        isVerifyMode = true;
        authType = type;
        if (backButton != null) {
            backButton.setVisibility(VISIBLE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(GONE);
        }
        if (appCodeHint != null) {
            if (authType == 1) {
                appCodeHint.setText(R.string.zm_text_mfa_enter_auth_app_code_176897);
            } else if (authType == 2) {
                appCodeHint.setText(getContext().getString(R.string.zm_text_mfa_enter_code_sended_to_176897, phoneNumber));
            }
        }
        if (appAuthScrollView != null) {
            appAuthScrollView.setVisibility(VISIBLE);
        }
        if (recoveryScrollView != null) {
            recoveryScrollView.setVisibility(GONE);
        }
        if (smsScrollView != null) {
            smsScrollView.setVisibility(GONE);
        }

        // With both recovery and app enabled, the link reads as a generic menu; otherwise it
        // offers the recovery code directly, and hasMultipleOptions later decides what
        // showOtherOptions does.
        if (recoveryEnabled && appEnabled) {
            otherOptionsInVerify.setText(R.string.zm_text_mfa_other_options_176897);
            hasMultipleOptions = true;
        } else {
            otherOptionsInVerify.setText(R.string.zm_text_mfa_enter_recovery_code_instead_176897);
            hasMultipleOptions = false;
        }
        // Shown here but hidden again below whenever resendView exists, so the countdown takes its
        // place.
        otherOptionsInVerify.setVisibility(VISIBLE);

        // Clears a previous invalid-code warning and the entered digits, so a new code starts from
        // empty input.
        invalidWarning.setVisibility(GONE);
        if (smsCodeView != null) {
            smsCodeView.reset();
        }
        if (this.resendView != null) {
            if (otherOptionsInVerify != null) {
                otherOptionsInVerify.setVisibility(GONE);
            }
            resendView.setVisibility(VISIBLE);
            // Resumes from the saved remainder when there is one; for example a restored 42000 ms
            // starts the timer at 00:42 instead of 01:00. Any timer already held in resendTimer is
            // cancelled first, so that its finish can't clear the new one.
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            resendTimer = new CountDownTimer(
                    resendTimeMillis == 0 ? RESEND_TIMEOUT_MS : resendTimeMillis, COUNTDOWN_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Every tick stores the remainder so saveState can persist it; it is reset to
                    // 0 on finish, so that the next countdown starts from the full wait.
                    resendTimeMillis = millisUntilFinished;
                    // The remainder is shown in whole seconds; for 42000 ms, 42000 / 1000 = 42 is
                    // formatted as "00:42".
                    resendView.setText(
                            getContext().getString(R.string.zm_text_mfa_verify_sms_resend_wait_time_174555,
                            DateUtils.formatElapsedTime(millisUntilFinished / DateUtils.SECOND_IN_MILLIS)));
                }

                @Override
                public void onFinish() {
                    resendTimer = null;
                    resendTimeMillis = 0;
                    setupResendText();
                }
            };
            resendTimer.start();
        }


    }

    /**
     * A wrong recovery code (type 4) is reported in a dialog; other types get the inline warning
     * and a digit reset.
     */
    public final void showInvalidCode() {
        if (authType == 4) {
            showInvalidCodeDialog();
        } else {
            showInvalidCodeWarning();
        }
    }

    /**
     * Saves the remaining SMS resend countdown so it can be restored when the view is recreated.
     *
     * @param outState Bundle to store the UI state data
     */
    public final void saveState(Bundle outState) {
        // Stores 0 when no countdown ran or it already finished, which later means a full wait.
        outState.putLong(RESEND_TIME_KEY, resendTimeMillis);
    }

    /**
     * Bundle.getLong returns 0 when the key is absent, which gives the full timeout; this must run
     * before code entry is shown for a saved remainder to be used.
     */
    public final void restoreState(Bundle savedInstanceState) {
        resendTimeMillis = savedInstanceState.getLong(RESEND_TIME_KEY);
    }

    /**
     * Shows the invalid-code error as a dialog fragment tagged with its class name; does nothing
     * without a context.
     */
    private void showInvalidCodeDialog() {
        ZMActivity ac = (ZMActivity) getContext();
        if (ac == null) {
            return;
        }
        ErrorMessageDialog.newInstance(R.string.zm_text_mfa_invalid_verify_code_176897)
                .show(ac.getSupportFragmentManager(), ErrorMessageDialog.class.getName());
    }

    /**
     * Shows the inline warning, speaks it when spoken feedback is on, then lets the digit view
     * react to the invalid code.
     */
    private void showInvalidCodeWarning() {
        invalidWarning.setVisibility(VISIBLE);
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
            ZmAccessibilityUtils.announceForAccessibilityCompat(this,
                    getResources().getString(R.string.zm_text_mfa_invalid_verify_code_176897));
        }
        smsCodeView.onInvalidCode();
    }

    /**
     * Same steps as setIsVerify, but uses the current authType and leaves isVerifyMode as it is.
     */
    private void showVerifyLayout() {
        if (backButton != null) {
            backButton.setVisibility(VISIBLE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(GONE);
        }
        if (appCodeHint != null) {
            if (authType == 1) {
                appCodeHint.setText(R.string.zm_text_mfa_enter_auth_app_code_176897);
            } else if (authType == 2) {
                appCodeHint.setText(getContext().getString(R.string.zm_text_mfa_enter_code_sended_to_176897, phoneNumber));
            }
        }
        if (appAuthScrollView != null) {
            appAuthScrollView.setVisibility(VISIBLE);
        }
        if (recoveryScrollView != null) {
            recoveryScrollView.setVisibility(GONE);
        }
        if (smsScrollView != null) {
            smsScrollView.setVisibility(GONE);
        }

        if (recoveryEnabled && appEnabled) {
            otherOptionsInVerify.setText(R.string.zm_text_mfa_other_options_176897);
            hasMultipleOptions = true;
        } else {
            otherOptionsInVerify.setText(R.string.zm_text_mfa_enter_recovery_code_instead_176897);
            hasMultipleOptions = false;
        }
        otherOptionsInVerify.setVisibility(VISIBLE);

        invalidWarning.setVisibility(GONE);
        if (smsCodeView != null) {
            smsCodeView.reset();
        }
        if (this.resendView != null) {
            if (otherOptionsInVerify != null) {
                otherOptionsInVerify.setVisibility(GONE);
            }
            resendView.setVisibility(VISIBLE);
            if (resendTimer != null) {
                resendTimer.cancel();
            }
            resendTimer = new CountDownTimer(
                    resendTimeMillis == 0 ? RESEND_TIMEOUT_MS : resendTimeMillis, COUNTDOWN_INTERVAL_MS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    resendTimeMillis = millisUntilFinished;
                    resendView.setText(
                            getContext().getString(R.string.zm_text_mfa_verify_sms_resend_wait_time_174555,
                            DateUtils.formatElapsedTime(millisUntilFinished / DateUtils.SECOND_IN_MILLIS)));
                }

                @Override
                public void onFinish() {
                    resendTimer = null;
                    resendTimeMillis = 0;
                    setupResendText();
                }
            };
            resendTimer.start();
        }

    }

    /**
     * Runs only the countdown part: without resendView it returns at once, otherwise it hides the
     * options link and starts from resendTimeMillis or the full wait.
     */
    private void startResendCountdown() {
        if (this.resendView == null) {
            return;
        }
        if (otherOptionsInVerify != null) {
            otherOptionsInVerify.setVisibility(GONE);
        }
        resendView.setVisibility(VISIBLE);
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        resendTimer = new CountDownTimer(
                resendTimeMillis == 0 ? RESEND_TIMEOUT_MS : resendTimeMillis, COUNTDOWN_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                resendTimeMillis = millisUntilFinished;
                resendView.setText(
                        getContext().getString(R.string.zm_text_mfa_verify_sms_resend_wait_time_174555,
                                DateUtils.formatElapsedTime(millisUntilFinished / DateUtils.SECOND_IN_MILLIS)));
            }

            @Override
            public void onFinish() {
                resendTimer = null;
                resendTimeMillis = 0;
                setupResendText();
            }
        };
        resendTimer.start();
    }

    /**
     * Builds the resend prompt: only the SMS label when no phone is set, otherwise a format
     * resource that takes both the SMS and the phone-call label.
     */
    private void setupResendText() {
        ZMActivity ac = (ZMActivity) getContext();
        if (ac == null) {
            return;
        }
        String resendViaSmsText = ac.getString(R.string.zm_text_mfa_sms_resend_by_sms_176897);
        String sendViaPhoneText = ac.getString(R.string.zm_text_mfa_sms_phone_call_176897);
        String finalText = resendViaSmsText;
        // Read into a final local so the accessibility click listener below can use it.
        final boolean isPhoneSet = multiFactorAuth.getPhoneSet();
        if (isPhoneSet) {
            finalText = ac.getResources().getString(R.string.zm_text_mfa_sms_resend_176897,
                    resendViaSmsText, sendViaPhoneText);
        }
        ZMSpanny spanny = new ZMSpanny(finalText);
        // Each label becomes a normal-weight, blue, non-underlined clickable span; tapping it
        // requests a new code by SMS (2) or phone call (3).
        spanny.setSpans(resendViaSmsText, new StyleSpan(Typeface.NORMAL),
                new ForegroundColorSpan(ac.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        sendVerifyCode(2);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                });
        spanny.setSpans(sendViaPhoneText, new StyleSpan(Typeface.NORMAL),
                new ForegroundColorSpan(ac.getResources().getColor(R.color.zm_ui_kit_color_blue_0E71EB)),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        sendVerifyCode(3);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                });
        // The links are applied, and announced when spoken feedback is on, only in verify mode.
        if (resendView != null && isVerifyMode) {
            resendView.setText(spanny);
            resendView.setMovementMethod(LinkMovementMethod.getInstance());
            if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
                ZmAccessibilityUtils.announceForAccessibilityCompat(this, finalText);
            }
        }

        ZMActivity ac2 = (ZMActivity) getContext();
        if (ac2 == null) {
            return;
        }
        // With spoken feedback on, a tap anywhere on resendView also resends: with a phone set it
        // asks through a dialog, otherwise it sends by SMS.
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(ac2)) {
            resendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPhoneSet) {
                        showResendChoiceDialog();
                    } else {
                        sendVerifyCode(2);
                    }
                }
            });
        }
    }

    /**
     * The positive button sends by SMS (2) and the negative by phone call (3); the dialog can be
     * cancelled, but not by touching outside it.
     */
    private void showResendChoiceDialog() {
        ZMActivity ac = (ZMActivity) getContext();
        if (ac == null) {
            return;
        }
        ZMAlertDialog alertDialog = new ZMAlertDialog.Builder(ac)
                .setMessage(R.string.zm_accessbility_mfa_choose_186496)
                .setCancelable(true)
                .setVerticalOptionStyle(true)
                .setPositiveButton(R.string.zm_text_mfa_sms_resend_by_sms_176897,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendVerifyCode(2);
                            }
                        })
                .setNegativeButton(R.string.zm_text_mfa_sms_phone_call_176897,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendVerifyCode(3);
                            }
                        })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Speaks text only when spoken feedback is enabled.
     */
    private void announce(String text) {
        if (ZmAccessibilityUtils.isSpokenFeedbackEnabled(getContext())) {
            ZmAccessibilityUtils.announceForAccessibilityCompat(this, text);
        }
    }

    /**
     * Does nothing without a token; otherwise confirms the code with the current authType,
     * notifies the activity on MFA_OK and, for any other result, finishes the activity when hosted
     * by ZmMultiFactorAuthActivity.
     */
    private void verifyCode(final String verifyCode) {
        ZMLog.i(TAG, "doMultiAuthenticate: type:%d", authType);
        if (!ZmStringUtils.isEmptyOrNull(token)) {
            int ret = PTApp.getInstance().confirmMultiFactorAuth(token, verifyCode, authType);
            ZMActivity ac = (ZMActivity) getContext();
            if (ret == PTApp.MFA_OK) {
                if (ac instanceof ZmMultiFactorAuthActivity) {
                    ((ZmMultiFactorAuthActivity) ac).onMultiFactorAuthConfirmed();
                }
            } else {
                ZMLog.i(TAG, "doMultiAuthenticate: sucess");
                if (ac instanceof ZmMultiFactorAuthActivity) {
                    ac.finish();
                }
            }
        }
    }

    /**
     * Inflates the layout into this view, looks up its children and wires listeners; updateLayout
     * comes last, since it needs every child looked up.
     */
    private void initViews() {
        View rootView = inflate(getContext(), R.layout.zm_layout_mfa_auth, this);
        backButton = rootView.findViewById(R.id.btnBack);
        cancelButton = rootView.findViewById(R.id.btnCancel);
        appAuthScrollView = rootView.findViewById(R.id.appAuthView);
        appCodeHint = rootView.findViewById(R.id.enterCodeByApp);
        smsCodeView = rootView.findViewById(R.id.verifyCode);
        invalidWarning = rootView.findViewById(R.id.invalidwarn);
        otherOptionsInVerify = rootView.findViewById(R.id.otherOptionsInVerify);
        resendView = rootView.findViewById(R.id.resend);
        recoveryScrollView = rootView.findViewById(R.id.recoveryView);
        recoveryCodeHint = rootView.findViewById(R.id.enterCodeRecovery);
        codeInput = rootView.findViewById(R.id.enterCode);
        verifyButton = rootView.findViewById(R.id.btnMFAVerify);
        recoveryOtherOptionsView = rootView.findViewById(R.id.recoveryOtherOptions);
        smsScrollView = rootView.findViewById(R.id.smsView);
        phoneNumberView = rootView.findViewById(R.id.phoneNumber);
        smsOtherOptionsView = rootView.findViewById(R.id.otherOptionsForSms);
        sendViaSmsButton = rootView.findViewById(R.id.sendViaSMS);
        sendViaPhoneButton = rootView.findViewById(R.id.sendViaPhone);

        // The phone number text is set once here, from the value present at construction.
        phoneNumberView.setText(phoneNumber);
        smsOtherOptionsView.setOnClickListener(this);
        sendViaSmsButton.setOnClickListener(this);
        sendViaPhoneButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        otherOptionsInVerify.setOnClickListener(this);
        recoveryOtherOptionsView.setOnClickListener(this);
        smsCodeView.setmVerifyCodeListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        updateLayout();
    }

    // Auth types: 1 = authenticator app, 2 = SMS, 3 = phone call, 4 = recovery code.
    @Override
    public final void updateLayout() {
        // Resets to the entry state, with back hidden, cancel shown and no warning, before the
        // panel for the type is chosen.
        if (backButton != null) {
            backButton.setVisibility(GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(VISIBLE);
        }
        if (invalidWarning != null) {
            invalidWarning.setVisibility(GONE);
        }
        if (authType == 1) {
            // Type 1 offers a menu only when SMS and recovery are both enabled; otherwise the link
            // names the single alternative, SMS if enabled, else the recovery code.
            hasMultipleOptions = smsEnabled && recoveryEnabled;

            if (!hasMultipleOptions && otherOptionsInVerify != null) {
                if (smsEnabled) {
                    otherOptionsInVerify.setText(R.string.zm_text_mfa_get_code_via_sms_176897);
                } else {
                    otherOptionsInVerify.setText(R.string.zm_text_mfa_enter_recovery_code_instead_176897);
                }
            }
            if (appAuthScrollView != null) {
                appAuthScrollView.setVisibility(VISIBLE);
                // appCodeHint is used without its own check here, since it is looked up from the
                // same layout.
                appCodeHint.setText(R.string.zm_text_mfa_enter_auth_app_code_176897);
            }
            if (recoveryScrollView != null) {
                recoveryScrollView.setVisibility(GONE);
            }
            if (smsScrollView != null) {
                smsScrollView.setVisibility(GONE);
            }
            updateOptionVisibility(authType);
            if (resendView != null) {
                resendView.setVisibility(GONE);
            }
            if (smsCodeView != null) {
                smsCodeView.reset();
            }
        } else if (authType == 2 || authType == 3) {
            // Types 2 and 3 show the request panel; the phone-call button appears only when phone
            // calls are enabled.
            if (appAuthScrollView != null) {
                appAuthScrollView.setVisibility(GONE);
            }
            if (recoveryScrollView != null) {
                recoveryScrollView.setVisibility(GONE);
            }
            if (smsScrollView != null) {
                smsScrollView.setVisibility(VISIBLE);
            }
            if (sendViaPhoneButton != null) {
                if (phoneCallEnabled) {
                    sendViaPhoneButton.setVisibility(VISIBLE);
                } else {
                    sendViaPhoneButton.setVisibility(GONE);
                }
            }
            // For type 3 this hides smsOtherOptionsView, since that link shows only for type 2.
            updateOptionVisibility(authType);
            hasMultipleOptions = appEnabled && recoveryEnabled;
            if (!hasMultipleOptions && smsOtherOptionsView != null) {
                if (appEnabled) {
                    smsOtherOptionsView.setText(R.string.zm_text_mfa_use_auth_app_176897);
                } else {
                    smsOtherOptionsView.setText(R.string.zm_text_mfa_enter_recovery_code_instead_176897);
                }
            }
        } else if (authType == 4) {
            // Type 4 offers a menu when the app and either SMS or phone calls are enabled;
            // otherwise the link text prefers SMS, then the app.
            hasMultipleOptions = appEnabled && (smsEnabled || phoneCallEnabled);

            if (!hasMultipleOptions && smsOtherOptionsView != null) {
                if (smsEnabled) {
                    recoveryOtherOptionsView.setText(R.string.zm_text_mfa_get_code_via_sms_176897);
                } else if (appEnabled) {
                    recoveryOtherOptionsView.setText(R.string.zm_text_mfa_use_auth_app_176897);
                }
            }
            if (appAuthScrollView != null) {
                appAuthScrollView.setVisibility(GONE);
            }
            if (recoveryScrollView != null) {
                recoveryScrollView.setVisibility(VISIBLE);
            }
            if (smsScrollView != null) {
                smsScrollView.setVisibility(GONE);
            }
            updateOptionVisibility(authType);
        }
        // With several alternatives, all three links get the menu label, replacing any
        // single-option text set above.
        if (hasMultipleOptions) {
            if (otherOptionsInVerify != null) {
                otherOptionsInVerify.setText(R.string.zm_text_mfa_other_options_176897);
            }
            if (recoveryOtherOptionsView != null) {
                recoveryOtherOptionsView.setText(R.string.zm_text_mfa_other_options_176897);
            }
            if (smsOtherOptionsView != null) {
                smsOtherOptionsView.setText(R.string.zm_text_mfa_other_options_176897);
            }
        }
    }

    /**
     * Shows just the link that belongs to the type: type 2 leaves only smsOtherOptionsView
     * visible, and type 3 hides all three.
     */
    private void updateOptionVisibility(int type) {
        if (otherOptionsInVerify != null) {
            otherOptionsInVerify.setVisibility(type == 1 ? VISIBLE : GONE);
        }
        if (smsOtherOptionsView != null) {
            smsOtherOptionsView.setVisibility(type == 2 ? VISIBLE : GONE);
        }
        if (recoveryOtherOptionsView != null) {
            recoveryOtherOptionsView.setVisibility(type == 4 ? VISIBLE : GONE);
        }
    }

    /**
     * With several alternatives it opens the options dialog; otherwise it moves to the first
     * enabled method other than the current one, checking SMS, then recovery, then app. For
     * example, authType 1 with only recovery enabled opens the recovery view, and authType 3 with
     * SMS enabled opens the SMS view, since 3 is not 2.
     */
    private void showOtherOptions() {
        ZMActivity ac = (ZMActivity) getContext();
        if (ac == null) {
            return;
        }
        if (ac instanceof ZmMultiFactorAuthActivity) {
            ZmKeyboardUtils.closeSoftKeyboard(ac, this);
        }
        if (hasMultipleOptions) {
            ZMLog.i(TAG, "onClick: show otherOptions");
            MfaOtherOptionsDialog.show(ac.getSupportFragmentManager());
            return;
        }
        if (ac instanceof ZmMultiFactorAuthActivity) {
            if (smsEnabled && authType != 2) {
                ((ZmMultiFactorAuthActivity) ac).showSmsView();
            } else if (recoveryEnabled && authType != 4) {
                ((ZmMultiFactorAuthActivity) ac).showRecoveryView();
            } else if (appEnabled && authType != 1) {
                ((ZmMultiFactorAuthActivity) ac).showAppAuthView();
            }
        }
    }

}
