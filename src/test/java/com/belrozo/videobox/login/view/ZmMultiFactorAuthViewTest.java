/*
 * Drives the multi-factor sign-in screen under Robolectric against the shared PTApp instance. Each
 * test queues a pending sign-in with startMultiFactorAuth and builds ZmMultiFactorAuthActivity. It
 * then works the auth view through its widgets and checks the activity result and whether PTApp
 * still holds a pending sign-in. The method flags on the MultiFactorAuth proto decide which panel
 * shows first and which other options are offered. SMS tests step the main looper to move the
 * resend countdown, and the @After hook clears the pending sign-in so no test inherits another's
 * state.
 */
package com.belrozo.videobox.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.fragment.ErrorMessageDialog;
import com.belrozo.videobox.login.MfaOtherOptionsDialog;
import com.belrozo.videobox.login.ZmMultiFactorAuthActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import androidx.fragment.app.DialogFragment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmMultiFactorAuthViewTest {
    /**
     * Used by both the proto and the later confirmMultiFactorAuth call, so the second recovery
     * attempt is for the same sign-in.
     */
    private static final String TOKEN = "sign-in-7";
    /**
     * Expected back unchanged in the phoneNumber view and inside the "code sent to" prompt.
     */
    private static final String PHONE = "+91 98765 43210";

    private ZmMultiFactorAuthActivity activity;

    @After
    public void endSignIn() {
        // PTApp keeps the pending sign-in between tests, so it is cleared after each one.
        PTApp.getInstance().startMultiFactorAuth(null, null);
    }

    /**
     * Base account with the phone set; each test adds the methods it needs, and these decide the
     * panel the screen opens on.
     */
    private static PTAppProtos.MultiFactorAuth.Builder account() {
        return PTAppProtos.MultiFactorAuth.newBuilder().setToken(TOKEN).setPhoneNumber(PHONE).setPhoneSet(true);
    }

    private ZmMultiFactorAuthActivity open(PTAppProtos.MultiFactorAuth auth) {
        // The strings after the proto are the codes PTApp accepts for this sign-in: the
        // authenticator code typed in the first test, then two recovery codes.
        PTApp.getInstance().startMultiFactorAuth(auth, "246810", "recovery-one", "recovery-two");
        // setup() runs create, start and resume, so the auth view has already read the pending
        // sign-in when the test starts.
        activity = Robolectric.buildActivity(ZmMultiFactorAuthActivity.class).setup().get();
        return activity;
    }

    private <T extends View> T find(int id) {
        return activity.getAuthView().findViewById(id);
    }

    /**
     * Sets the whole code at once; the tests show that a full code is checked with no button
     * press, so this call can finish the activity.
     */
    private void typeDigits(String code) {
        ZmVerifySmsCodeView codeView = find(R.id.verifyCode);
        codeView.getInputView().setText(code);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    @Test
    public void theAuthenticatorCodeConfirmsTheSignIn() {
        open(account().setAppEnabled(true).build());
        assertEquals(View.VISIBLE, find(R.id.appAuthView).getVisibility());
        assertEquals(View.GONE, find(R.id.smsView).getVisibility());
        assertEquals(activity.getString(R.string.zm_text_mfa_enter_auth_app_code_176897), text(R.id.enterCodeByApp));

        // Matches the first code given in open, so the screen confirms on its own.
        typeDigits("246810");

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull("the engine no longer waits", PTApp.getInstance().getMultiFactorAuth());
    }

    @Test
    public void aWrongCodeEndsTheScreenAndTheSignInStillWaits() {
        open(account().setAppEnabled(true).build());

        typeDigits("111111");

        // A rejected code still finishes the screen, but with RESULT_CANCELED, and PTApp keeps the
        // sign-in pending.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNotNull(PTApp.getInstance().getMultiFactorAuth());
    }

    @Test
    public void anEmptyCodeSendsNothing() {
        open(account().setRecoveryEnabled(true).build());
        assertEquals(View.VISIBLE, find(R.id.recoveryView).getVisibility());

        ((EditText) find(R.id.enterCode)).setText("   ");
        // Whitespace-only text counts as empty. Neither the verify button nor an empty
        // onInputComplete from the code view sends anything, and the screen stays open.
        find(R.id.btnMFAVerify).performClick();
        activity.getAuthView().onInputComplete("");

        assertFalse(activity.isFinishing());
        assertNotNull(PTApp.getInstance().getMultiFactorAuth());
    }

    @Test
    public void aRecoveryCodeIsUsedOnce() {
        open(account().setRecoveryEnabled(true).build());

        ((EditText) find(R.id.enterCode)).setText(" recovery-two ");
        // The padded text is accepted, so the spaces around the code are dropped before it is
        // checked.
        find(R.id.btnMFAVerify).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Starts a new sign-in for the same token with no codes and retries the used code as auth
        // type 4, the recovery type. The nonzero result means it is refused the second time.
        PTApp.getInstance().startMultiFactorAuth(account().setRecoveryEnabled(true).build(), null);
        assertNotEquals(0, PTApp.getInstance().confirmMultiFactorAuth(TOKEN, "recovery-two", 4));
    }

    @Test
    public void anSmsCodeIsSentCountedDownResentAndConfirmed() {
        open(account().setSmsEnabled(true).setPhoneCallEnabled(true).build());
        assertEquals(View.VISIBLE, find(R.id.smsView).getVisibility());
        assertEquals(PHONE, text(R.id.phoneNumber));
        assertEquals(View.VISIBLE, find(R.id.sendViaPhone).getVisibility());

        // Asking for SMS makes PTApp record a sent code and switches to the code-entry panel,
        // which has a back button and the "code sent to" prompt.
        find(R.id.sendViaSMS).performClick();
        String first = PTApp.getInstance().getSentMultiFactorAuthCode();
        assertNotNull(first);
        assertEquals(View.VISIBLE, find(R.id.appAuthView).getVisibility());
        assertEquals(View.GONE, find(R.id.smsView).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.btnBack).getVisibility());
        assertEquals(activity.getString(R.string.zm_text_mfa_enter_code_sended_to_176897, PHONE), text(R.id.enterCodeByApp));
        // Runs the posted tick so resendTimeMillis and the resend text are set.
        shadowOf(Looper.getMainLooper()).idle();
        long left = activity.getAuthView().resendTimeMillis;
        // The wait starts at one minute and a little has passed by the first tick, hence the range
        // that excludes 59000 and includes 60000.
        assertTrue("a minute's wait: " + left, left > 59000 && left <= 60000);
        // Whole seconds left, e.g. 59500 ms gives 59, shown as 00:59.
        assertEquals(activity.getString(R.string.zm_text_mfa_verify_sms_resend_wait_time_174555,
                DateUtils.formatElapsedTime(left / 1000)), text(R.id.resend));

        // Moving the clock past the minute ends the wait and turns the resend line into two links,
        // one per delivery method.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TextView resend = find(R.id.resend);
        String bySms = activity.getString(R.string.zm_text_mfa_sms_resend_by_sms_176897);
        String byCall = activity.getString(R.string.zm_text_mfa_sms_phone_call_176897);
        assertEquals(activity.getString(R.string.zm_text_mfa_sms_resend_176897, bySms, byCall), resend.getText().toString());
        ClickableSpan[] links = ((Spanned) resend.getText()).getSpans(0, resend.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // The first span is the SMS resend here; clicking it sends a new code and restarts a full
        // minute's wait.
        links[0].onClick(resend);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a new minute's wait", activity.getAuthView().resendTimeMillis > 59000);
        String second = PTApp.getInstance().getSentMultiFactorAuthCode();
        assertNotNull(second);
        typeDigits(second);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anInvalidCodeIsShownInlineOrInADialogForRecoveryCodes() {
        open(account().setSmsEnabled(true).setRecoveryEnabled(true).build());
        find(R.id.sendViaSMS).performClick();

        // In SMS entry the error is shown inline: a warning line plus the activated state on the
        // code box.
        activity.getAuthView().showInvalidCode();
        assertEquals(View.VISIBLE, find(R.id.invalidwarn).getVisibility());
        assertTrue(find(R.id.verifyCode).isActivated());
        typeDigits("1");
        assertFalse("typing again removes the mark", find(R.id.verifyCode).isActivated());

        // In the recovery panel the same call opens an ErrorMessageDialog instead.
        // executePendingTransactions commits it so the tag lookup can find it.
        activity.showRecoveryView();
        activity.getAuthView().showInvalidCode();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ErrorMessageDialog.class.getName()));
    }

    @Test
    public void otherOptionsOpenTheChooserWhenThereAreSeveral() {
        open(account().setAppEnabled(true).setSmsEnabled(true).setRecoveryEnabled(true).build());
        assertEquals(activity.getString(R.string.zm_text_mfa_other_options_176897), text(R.id.otherOptionsInVerify));

        find(R.id.otherOptionsInVerify).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MfaOtherOptionsDialog.TAG);
        assertNotNull(chooser);
        ListView options = ((android.app.AlertDialog) chooser.getDialog()).getListView();
        // Two rows, with the recovery-code entry second.
        assertEquals(2, options.getCount());
        assertEquals(activity.getString(R.string.zm_text_mfa_enter_recovery_code_instead_176897), options.getItemAtPosition(1));

        shadowOf(options).performItemClick(1);
        assertEquals(4, activity.getAuthView().getAuthType());
        assertEquals(View.VISIBLE, find(R.id.recoveryView).getVisibility());
    }

    @Test
    public void aSingleOtherOptionGoesStraightToIt() {
        open(account().setAppEnabled(true).setRecoveryEnabled(true).build());
        // With only one alternative, the link names it and a click opens that method without a
        // chooser.
        assertEquals(activity.getString(R.string.zm_text_mfa_enter_recovery_code_instead_176897), text(R.id.otherOptionsInVerify));

        find(R.id.otherOptionsInVerify).performClick();

        assertEquals(View.VISIBLE, find(R.id.recoveryView).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.recoveryOtherOptions).getVisibility());
        assertEquals(activity.getString(R.string.zm_text_mfa_use_auth_app_176897), text(R.id.recoveryOtherOptions));
        find(R.id.recoveryOtherOptions).performClick();
        assertEquals(View.VISIBLE, find(R.id.appAuthView).getVisibility());
    }

    @Test
    public void theResendCountdownSurvivesRecreation() {
        PTApp.getInstance().startMultiFactorAuth(account().setSmsEnabled(true).build(), null);
        ActivityController<ZmMultiFactorAuthActivity> controller =
                Robolectric.buildActivity(ZmMultiFactorAuthActivity.class).setup();
        activity = controller.get();
        find(R.id.sendViaSMS).performClick();
        // 18 s of the 60 s wait pass, leaving about 42000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));

        Bundle saved = new Bundle();
        activity.getAuthView().saveState(saved);
        long left = activity.getAuthView().resendTimeMillis;
        assertTrue("about 42 s left: " + left, left > 41000 && left < 43000);
        // A second view built for the same pending sign-in plays the recreated screen, and
        // restoreState must copy the remaining time exactly.
        ZmMultiFactorAuthView restored = new ZmMultiFactorAuthView(activity, PTApp.getInstance().getMultiFactorAuth());
        restored.restoreState(saved);
        assertEquals(left, restored.resendTimeMillis);
        // The restored view is switched with setIsVerify(2) and the looper is idled, so its tick
        // writes the resend text from the saved time.
        restored.setIsVerify(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the countdown goes on from where it was",
                activity.getString(R.string.zm_text_mfa_verify_sms_resend_wait_time_174555, DateUtils.formatElapsedTime(left / 1000)),
                ((TextView) restored.findViewById(R.id.resend)).getText().toString());
    }

    @Test
    public void cancelEndsTheScreen() {
        open(account().setAppEnabled(true).build());
        find(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes the screen at once, with no confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withNoSignInWaitingTheScreenCloses() {
        PTApp.getInstance().startMultiFactorAuth(null, null);
        ZmMultiFactorAuthActivity screen = Robolectric.buildActivity(ZmMultiFactorAuthActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
