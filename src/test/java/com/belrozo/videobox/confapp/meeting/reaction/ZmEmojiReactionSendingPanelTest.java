/*
 * Each test joins a fresh conference with one user through ConfMgr, builds a panel that reports to
 * a recording listener, and taps its views. The listener writes every call into sent as
 * "code/vType/feedback", "raise" or "lower", and onRaiseHand answers with handAccepted. selected
 * scans the five feedback backgrounds and fails if more than one is selected. The tests check that
 * emoji taps send without selecting anything and that feedback acts as a single choice which
 * clears when tapped again. They also check that a raised hand stays selected unless the meeting
 * accepts the change, that the selection follows the user's state, that rows hide by conference
 * setting and that the buttons carry screen-reader text.
 */
package com.belrozo.videobox.confapp.meeting.reaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ZmEmojiReactionSendingPanelTest {
    /**
     * The raised hand is listed with the feedback buttons, so selected treats it as one more
     * choice in the same single-choice group.
     */
    private static final int[] FEEDBACK_BGS = {R.id.yesBg, R.id.noBg, R.id.slowerBg, R.id.fasterBg, R.id.raiseHandBg};

    private Activity activity;
    private CmmConfContext conference;
    private CmmUser me;
    /**
     * Filled in call order and never cleared inside a test, so each assert sees every call that
     * test made.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * Returned from onRaiseHand; false stands for the meeting refusing the raise or lower request.
     */
    private boolean handAccepted = true;

    private final ZmEmojiReactionSendingPanel.OnSelectListener listener = new ZmEmojiReactionSendingPanel.OnSelectListener() {
        @Override
        public void onSelectVideoEmojiReaction(String reaction) {
            sent.add(reaction);
        }

        @Override
        public void onSelectVideoEmojiReaction(int code, int vType, boolean bFeedback) {
            sent.add(code + "/" + vType + "/" + bFeedback);
        }

        @Override
        public boolean onRaiseHand(boolean raise) {
            sent.add(raise ? "raise" : "lower");
            return handAccepted;
        }
    };

    @Before
    public void joinConference() {
        // Any panel built in a test uses this activity for its views and strings.
        activity = Robolectric.setupActivity(androidx.appcompat.app.AppCompatActivity.class);
        conference = new CmmConfContext();
        me = new CmmUser(16778240L);
        // Joined before every panel is built, so the panels read this conference and user; setters
        // on either later affect panels that are built or refreshed after them.
        ConfMgr.getInstance().joinConference(conference, me);
    }

    @After
    public void leaveConference() {
        // Leaves ConfMgr's singleton without a conference, so the next test joins its own.
        ConfMgr.getInstance().leaveConference();
    }

    private ZmEmojiReactionSendingPanel panel() {
        ZmEmojiReactionSendingPanel panel = new ZmEmojiReactionSendingPanel(activity);
        panel.setListener(listener);
        return panel;
    }

    /** The feedback background that is selected, or 0. */
    private static int selected(View panel) {
        // Stays 0 when nothing is selected; a second selected background fails the assert inside
        // the loop.
        int found = 0;
        for (int id : FEEDBACK_BGS) {
            if (panel.findViewById(id).isSelected()) {
                assertEquals("at most one feedback is selected", 0, found);
                found = id;
            }
        }
        return found;
    }

    @Test
    public void anEmojiIsSentOncePerTap() {
        ZmEmojiReactionSendingPanel panel = panel();

        // Each tap sends once and the repeat is not swallowed: heart sends code 3, tada 6 and
        // thumbs-up 2, all with vType 1 and feedback false.
        panel.findViewById(R.id.btnHeart).performClick();
        panel.findViewById(R.id.btnHeart).performClick();
        panel.findViewById(R.id.btnTada).performClick();
        panel.findViewById(R.id.btnThumbup).performClick();

        assertEquals(Arrays.asList("3/1/false", "3/1/false", "6/1/false", "2/1/false"), sent);
        // Emoji taps never select a feedback background.
        assertEquals(0, selected(panel));
    }

    @Test
    public void atMostOneFeedbackIsSelectedAndTappingItAgainClearsIt() {
        ZmEmojiReactionSendingPanel panel = panel();
        assertEquals(0, selected(panel));

        // yes sends 2 and becomes the selection; slower sends 5 and replaces it; tapping slower
        // again sends 0 and clears the selection.
        panel.findViewById(R.id.yesBg).performClick();
        assertEquals(R.id.yesBg, selected(panel));
        panel.findViewById(R.id.slowerBg).performClick();
        assertEquals(R.id.slowerBg, selected(panel));
        panel.findViewById(R.id.slowerBg).performClick();
        assertEquals(0, selected(panel));

        assertEquals(Arrays.asList("2/1/true", "5/1/true", "0/1/true"), sent);
    }

    @Test
    public void raisingTheHandSelectsItOnlyWhenTheMeetingTakesIt() {
        ZmEmojiReactionSendingPanel panel = panel();
        TextView label = panel.findViewById(R.id.btnRaiseHand);
        // "no" sends 3 and is selected; raising the hand then takes over the selection and changes
        // the label to the lower-hand text.
        panel.findViewById(R.id.noBg).performClick();

        panel.findViewById(R.id.raiseHandBg).performClick();
        assertEquals(R.id.raiseHandBg, selected(panel));
        assertEquals(activity.getString(R.string.zm_btn_lower_hand), label.getText().toString());

        // The tap asks to lower ("lower" is sent) but the listener refuses, so the hand stays
        // selected.
        handAccepted = false;
        panel.findViewById(R.id.raiseHandBg).performClick();
        assertEquals(R.id.raiseHandBg, selected(panel));

        handAccepted = true;
        // The accepted lower clears the selection and puts back the raise-hand label, giving the
        // record "3/1/true", "raise", "lower", "lower".
        panel.findViewById(R.id.raiseHandBg).performClick();
        assertEquals(0, selected(panel));
        assertEquals(activity.getString(R.string.zm_btn_raise_hand), label.getText().toString());
        assertEquals(Arrays.asList("3/1/true", "raise", "lower", "lower"), sent);
    }

    @Test
    public void theSelectionFollowsMyFeedbackInTheMeeting() {
        // Feedback 3 maps to noBg and 4 to fasterBg; the panel reads the state when it is built
        // and again on updateCurrentStatus.
        me.setFeedback(3);
        ZmEmojiReactionSendingPanel panel = panel();
        assertEquals(R.id.noBg, selected(panel));

        me.setFeedback(4);
        panel.updateCurrentStatus();
        assertEquals(R.id.fasterBg, selected(panel));

        // A raised hand is shown in place of feedback 4, which is still set.
        me.setRaiseHandState(true);
        panel.updateCurrentStatus();
        assertEquals(R.id.raiseHandBg, selected(panel));

        me.setRaiseHandState(false);
        // With the hand down and feedback 0, a refresh clears the selection even though no tap
        // happened.
        me.setFeedback(0);
        panel.updateCurrentStatus();
        assertEquals("feedback cleared elsewhere", 0, selected(panel));
    }

    @Test
    public void withoutAListenerTapsDoNothing() {
        // No listener is set, and a tap then selects nothing.
        ZmEmojiReactionSendingPanel panel = new ZmEmojiReactionSendingPanel(activity);
        panel.findViewById(R.id.yesBg).performClick();
        assertEquals(0, selected(panel));
    }

    @Test
    public void rowsFollowWhatTheMeetingAllows() {
        ZmEmojiReactionSendingPanel panel = panel();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.emojis).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.feedbacks).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.raiseHandBg).getVisibility());
        assertNotNull(((ImageView) panel.findViewById(R.id.btnClap)).getDrawable());
        assertNotNull(((ImageView) panel.findViewById(R.id.btnThumbup)).getDrawable());

        // Both settings go to the shared conference, so they show only in the panel built next:
        // emoji disabled hides the emoji row, and view-only hides the raise-hand button while
        // feedback stays.
        conference.setEmojiReactionEnabled(false);
        conference.setViewOnlyMeeting(true);
        ZmEmojiReactionSendingPanel viewOnly = panel();
        assertEquals(View.GONE, viewOnly.findViewById(R.id.emojis).getVisibility());
        assertEquals(View.VISIBLE, viewOnly.findViewById(R.id.feedbacks).getVisibility());
        assertEquals(View.GONE, viewOnly.findViewById(R.id.raiseHandBg).getVisibility());

        // The panel built after this hides the feedback row; the last assert checks that the
        // setter changed ConfMgr's own context.
        conference.setNonVerbalFeedbackEnabled(false);
        assertEquals(View.GONE, panel().findViewById(R.id.feedbacks).getVisibility());
        assertFalse(ConfMgr.getInstance().getConfContext().isNonVerbalFeedbackEnabled());
    }

    @Test
    public void theFeedbackButtonsAreDescribedForScreenReaders() {
        ZmEmojiReactionSendingPanel panel = panel();
        // The yes button's description is the accessibility format string filled with the yes
        // label; the raise-hand description only has to contain its label.
        assertEquals(activity.getString(R.string.zm_accessibility_button_99142, activity.getString(R.string.zm_mm_lbl_yes_12050)),
                panel.findViewById(R.id.yesBg).getContentDescription().toString());
        assertTrue(panel.findViewById(R.id.raiseHandBg).getContentDescription().toString()
                .contains(activity.getString(R.string.zm_btn_raise_hand)));
    }
}
