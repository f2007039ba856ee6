/*
 * Tests the screen that sets who may post in a channel: everyone, admins only, or admins plus
 * chosen people. Each test signs in a messenger, opens the fragment for GROUP and taps a panel. It
 * runs idle so the messenger answers, then checks the group's announce type and announcer list and
 * which of the three ticks is shown. Choosing people goes through MMSelectContactsActivity: the
 * launch intent is captured, the picker is run, and its result is passed back through the host
 * activity's shadow.
 */
package com.belrozo.videobox.view.mm;

import static com.belrozo.videobox.MeetingSdkTestSupport.ANN;
import static com.belrozo.videobox.MeetingSdkTestSupport.BOB;
import static com.belrozo.videobox.MeetingSdkTestSupport.GROUP;
import static com.belrozo.videobox.MeetingSdkTestSupport.ME;
import static com.belrozo.videobox.MeetingSdkTestSupport.hostFragment;
import static com.belrozo.videobox.MeetingSdkTestSupport.idle;
import static com.belrozo.videobox.MeetingSdkTestSupport.nextStarted;
import static com.belrozo.videobox.MeetingSdkTestSupport.openSimple;
import static com.belrozo.videobox.MeetingSdkTestSupport.signInMessenger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class PostingPermissionsFragmentTest {

    private PostingPermissionsFragment open() {
        Fragment host = hostFragment();
        PostingPermissionsFragment.start(host, GROUP);
        return openSimple(nextStarted(host));
    }

    private static View view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /**
     * Exactly one tick must be VISIBLE and the other two GONE.
     */
    private static void assertChecked(Fragment fragment, int checkedId) {
        for (int id : new int[]{R.id.imgEveryone, R.id.imgAdmin, R.id.imgAdminPlus}) {
            assertEquals(id == checkedId ? View.VISIBLE : View.GONE, view(fragment, id).getVisibility());
        }
    }

    private static IMProtos.zGroupProperty property(ZoomMessenger messenger) {
        return messenger.getGroupById(GROUP).getGroupProperty();
    }

    @Test
    public void everyoneThenAdminsOnlyIsSentToTheMessengerAndShownWhenItAnswers() {
        ZoomMessenger messenger = signInMessenger(false);
        PostingPermissionsFragment fragment = open();
        assertChecked(fragment, R.id.imgEveryone);
        assertEquals(View.GONE, view(fragment, R.id.panelSpecificPeople).getVisibility());

        view(fragment, R.id.panelAdmin).performClick();
        // The tick does not move on the tap; it waits for the messenger's answer, which idle
        // delivers.
        assertChecked(fragment, R.id.imgEveryone);
        idle();

        // Announce type 1 is admins only, 0 is everyone and 2 is admins plus chosen people, as
        // these tests show.
        assertEquals(1, property(messenger).getAnnounceType());
        // Only the announce settings change; other group settings such as isMuc are kept.
        assertTrue("other settings kept", property(messenger).getIsMuc());
        assertChecked(fragment, R.id.imgAdmin);

        view(fragment, R.id.panelEveryOne).performClick();
        idle();
        assertEquals(0, property(messenger).getAnnounceType());
        assertChecked(fragment, R.id.imgEveryone);
    }

    @Test
    public void adminsPlusChosenPeopleGoesThroughTheContactPicker() {
        ZoomMessenger messenger = signInMessenger(false);
        PostingPermissionsFragment fragment = open();

        view(fragment, R.id.panelAdminPlus).performClick();
        // Unlike the tick, the people panel appears at once, before the messenger answers.
        assertEquals("the people panel shows at once", View.VISIBLE, view(fragment, R.id.panelSpecificPeople).getVisibility());
        idle();
        assertEquals(2, property(messenger).getAnnounceType());
        assertChecked(fragment, R.id.imgAdminPlus);
        // With no people chosen yet, the names line shows the "not set" hint.
        assertEquals(fragment.getString(R.string.zm_hintl_not_set),
                ((TextView) view(fragment, R.id.txtSpecificNames)).getText().toString());

        view(fragment, R.id.panelSpecificPeople).performClick();
        ShadowActivity screen = shadowOf(fragment.requireActivity());
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(MMSelectContactsActivity.class.getName(), pick.getComponent().getClassName());

        // The picker lists the channel's members other than me and the Zoom Room.
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.listContacts);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            names.add(list.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("Ann", "Bob"), names);
        assertEquals(fragment.getString(R.string.zm_btn_save), ((TextView) picker.findViewById(R.id.btnOK)).getText().toString());
        // Picking both rows and saving returns RESULT_OK with the chosen contacts in the result
        // intent.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        picker.findViewById(R.id.btnOK).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();

        // Passes the picker's result back to the fragment as if it had returned from
        // startActivityForResult.
        screen.receiveResult(pick, Activity.RESULT_OK, picked);
        idle();

        assertEquals(2, property(messenger).getAnnounceType());
        // Announcers are stored in pick order, and the names line joins them with a bare comma.
        assertEquals(Arrays.asList(ANN, BOB), property(messenger).getAnnouncersList());
        assertEquals("Ann,Bob", ((TextView) view(fragment, R.id.txtSpecificNames)).getText().toString());
    }

    @Test
    public void thePickerStartsFromTheChosenPeopleAndAnEmptyPickClearsThem() {
        ZoomMessenger messenger = signInMessenger(false);
        // Sets admins plus Bob before the screen opens, so the fragment must read the current
        // state rather than defaults.
        messenger.modifyGroupProperty(GROUP, "Staff room", "", false, false, false, true, false, 2,
                Collections.singletonList(BOB));
        idle();
        PostingPermissionsFragment fragment = open();
        assertChecked(fragment, R.id.imgAdminPlus);
        assertEquals("Bob", ((TextView) view(fragment, R.id.txtSpecificNames)).getText().toString());

        view(fragment, R.id.panelSpecificPeople).performClick();
        ShadowActivity screen = shadowOf(fragment.requireActivity());
        Intent pick = screen.getNextStartedActivityForResult().intent;
        MMSelectContactsActivity.SelectContactsParamter param = (MMSelectContactsActivity.SelectContactsParamter)
                pick.getSerializableExtra(MMSelectContactsActivity.EXTRA_PARAM);
        // The picker starts with Bob already selected, is scoped to this group, filters Zoom Rooms
        // and does not force the whole group in.
        assertEquals(Collections.singletonList(BOB), param.preSelectedItems);
        assertEquals(GROUP, param.groupId);
        assertTrue(param.mFilterZoomRooms);
        assertFalse(param.isContainsAllInGroup);

        // An empty selection is still RESULT_OK; it clears the announcers and brings back the "not
        // set" hint.
        Intent none = new Intent().putExtra(MMSelectContactsActivity.RESULT_SELECTED_ITEMS, new ArrayList<IMAddrBookItem>());
        screen.receiveResult(pick, Activity.RESULT_OK, none);
        idle();
        assertTrue(property(messenger).getAnnouncersList().isEmpty());
        assertEquals(fragment.getString(R.string.zm_hintl_not_set),
                ((TextView) view(fragment, R.id.txtSpecificNames)).getText().toString());
    }

    @Test
    public void aRefusedChangeShowsTheSaveFailureAndKeepsTheChoice() {
        ZoomMessenger messenger = signInMessenger(false, ANN);
        PostingPermissionsFragment fragment = open();

        view(fragment, R.id.panelAdmin).performClick();
        idle();

        // A refused change leaves the type at 0, keeps the everyone tick and shows the
        // save-failure toast.
        assertEquals(0, property(messenger).getAnnounceType());
        assertChecked(fragment, R.id.imgEveryone);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.zm_mm_description_save_failure_msg_108993),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersForOtherChannelsAreIgnored() {
        ZoomMessenger messenger = signInMessenger(false);
        messenger.createGroup("other", "Other", "", IMProtos.zGroupProperty.newBuilder().build(), ME,
                Collections.<String>emptyList());
        PostingPermissionsFragment fragment = open();

        // A change to another group must not move this screen's ticks, so answers are matched by
        // group id.
        messenger.modifyGroupProperty("other", "Other", "", false, false, false, false, false, 1, null);
        idle();
        assertChecked(fragment, R.id.imgEveryone);
    }

    @Test
    public void backClosesTheScreen() {
        signInMessenger(false);
        PostingPermissionsFragment fragment = open();
        view(fragment, R.id.btnBack).performClick();
        assertTrue(fragment.requireActivity().isFinishing());
    }
}
