/*
 * Tests the screen that switches a chat channel between private and public. Each test signs in a
 * messenger from MeetingSdkTestSupport, launches the fragment from a host fragment and taps one of
 * the two panels. It then runs idle so the messenger's answer arrives, and checks the group
 * property, the two tick images, the waiting dialog and any toast.
 */
package com.belrozo.videobox.view.mm;

import static com.belrozo.videobox.MeetingSdkTestSupport.ANN;
import static com.belrozo.videobox.MeetingSdkTestSupport.GROUP;
import static com.belrozo.videobox.MeetingSdkTestSupport.hostFragment;
import static com.belrozo.videobox.MeetingSdkTestSupport.idle;
import static com.belrozo.videobox.MeetingSdkTestSupport.nextStarted;
import static com.belrozo.videobox.MeetingSdkTestSupport.openSimple;
import static com.belrozo.videobox.MeetingSdkTestSupport.signInMessenger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelTypeFragmentTest {

    /**
     * start launches SimpleActivity for the result-free host. The captured intent is then built
     * into a real activity so the fragment can be returned.
     */
    private ChannelTypeFragment open(boolean isPublic) {
        Fragment host = hostFragment();
        ChannelTypeFragment.start(host, GROUP, isPublic);
        Intent intent = nextStarted(host);
        assertEquals(SimpleActivity.class.getName(), intent.getComponent().getClassName());
        return openSimple(intent);
    }

    private static int visibility(ChannelTypeFragment fragment, int id) {
        return fragment.requireView().findViewById(id).getVisibility();
    }

    @Test
    public void makesAPrivateChannelPublicAndFollowsTheGroup() {
        // The boolean sets whether the group starts public; it matches the flag passed to open.
        ZoomMessenger messenger = signInMessenger(false);
        ChannelTypeFragment fragment = open(false);
        assertEquals(View.VISIBLE, visibility(fragment, R.id.imgPrivateGroupType));
        assertEquals(View.INVISIBLE, visibility(fragment, R.id.imgPublicGroupType));

        fragment.requireView().findViewById(R.id.panelPublicGroup).performClick();
        // Commits the pending dialog transaction so the WaitingDialog can be seen before the
        // messenger answers.
        fragment.getParentFragmentManager().executePendingTransactions();
        assertNotNull("waiting while the messenger answers",
                fragment.getParentFragmentManager().findFragmentByTag("WaitingDialog"));
        // Only after the answer do the ticks swap and the waiting dialog close.
        idle();

        IMProtos.zGroupProperty property = messenger.getGroupById(GROUP).getGroupProperty();
        assertTrue(property.getIsPublic());
        assertFalse(property.getIsRestrictSameOrg());
        // The change rewrites only the visibility flags; other group settings such as isMuc stay
        // as they were.
        assertTrue("other settings kept", property.getIsMuc());
        assertEquals(View.VISIBLE, visibility(fragment, R.id.imgPublicGroupType));
        assertEquals(View.INVISIBLE, visibility(fragment, R.id.imgPrivateGroupType));
        assertNull(fragment.getParentFragmentManager().findFragmentByTag("WaitingDialog"));

        fragment.requireView().findViewById(R.id.panelPrivateGroup).performClick();
        idle();
        assertFalse(messenger.getGroupById(GROUP).getGroupProperty().getIsPublic());
        assertEquals(View.VISIBLE, visibility(fragment, R.id.imgPrivateGroupType));
    }

    @Test
    public void publicWithoutExternalContactsIsRestrictedToTheOrganization() {
        ZoomMessenger messenger = signInMessenger(false);
        // With external contacts barred from public rooms, going public also sets
        // restrict-to-same-org.
        messenger.setAllowAddExternalContactToPublicRoom(false);
        ChannelTypeFragment fragment = open(false);

        fragment.requireView().findViewById(R.id.panelPublicGroup).performClick();
        idle();

        IMProtos.zGroupProperty property = messenger.getGroupById(GROUP).getGroupProperty();
        assertTrue(property.getIsPublic());
        assertTrue(property.getIsRestrictSameOrg());
    }

    @Test
    public void theOptionAlreadyInEffectSendsNothing() {
        ZoomMessenger messenger = signInMessenger(true);
        IMProtos.zGroupProperty before = messenger.getGroupById(GROUP).getGroupProperty();
        ChannelTypeFragment fragment = open(true);

        fragment.requireView().findViewById(R.id.panelPublicGroup).performClick();
        idle();

        // The same property object means no modification reached the messenger, and no waiting
        // dialog was shown.
        assertSame(before, messenger.getGroupById(GROUP).getGroupProperty());
        assertNull(fragment.getParentFragmentManager().findFragmentByTag("WaitingDialog"));
    }

    @Test
    public void aDisconnectedMessengerShowsTheDisconnectedMessageAndKeepsTheView() {
        ZoomMessenger messenger = signInMessenger(false);
        // Disconnected: the tap only shows a toast, the group stays private and the private tick
        // stays visible.
        messenger.setConnected(false);
        ChannelTypeFragment fragment = open(false);

        fragment.requireView().findViewById(R.id.panelPublicGroup).performClick();
        idle();

        assertFalse(messenger.getGroupById(GROUP).getGroupProperty().getIsPublic());
        assertEquals(View.VISIBLE, visibility(fragment, R.id.imgPrivateGroupType));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zm_msg_disconnected_try_again),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangeRefusedToANonAdminShowsTheSaveFailure() {
        // Signed in as ANN rather than the default user, the messenger refuses the change, the
        // group stays private and the save-failure toast shows.
        ZoomMessenger messenger = signInMessenger(false, ANN);
        ChannelTypeFragment fragment = open(false);

        fragment.requireView().findViewById(R.id.panelPublicGroup).performClick();
        idle();

        assertFalse(messenger.getGroupById(GROUP).getGroupProperty().getIsPublic());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zm_mm_description_save_failure_msg_108993),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheScreen() {
        signInMessenger(false);
        ChannelTypeFragment fragment = open(false);
        fragment.requireView().findViewById(R.id.btnBack).performClick();
        assertTrue(fragment.requireActivity().isFinishing());
    }
}
