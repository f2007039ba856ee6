package com.belrozo.videobox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.robolectric.Robolectric;

import java.util.Arrays;

/** A signed-in messenger with one channel, and a host screen to open the SDK's screens from. */
public final class MeetingSdkTestSupport {
    public static final String ME = "me@school";
    public static final String ANN = "ann@school";
    public static final String BOB = "bob@school";
    public static final String ROOM = "room@school";
    public static final String GROUP = "staff-room";

    private MeetingSdkTestSupport() {
    }

    /** Me (admin), Ann, Bob and a Zoom Room, all in the channel GROUP. */
    public static ZoomMessenger signInMessenger(boolean isPublic) {
        return signInMessenger(isPublic, ME);
    }

    /** Ann, Bob, a Zoom Room and me in the channel GROUP, which adminJid runs. */
    public static ZoomMessenger signInMessenger(boolean isPublic, String adminJid) {
        // The messenger's own buddy is always ME, whoever runs the group.
        ZoomMessenger messenger = new ZoomMessenger(new ZoomBuddy(ME, "Me", false));
        messenger.addBuddy(new ZoomBuddy(ANN, "Ann", false));
        messenger.addBuddy(new ZoomBuddy(BOB, "Bob", false));
        // ROOM is the only buddy made with true as its last argument.
        messenger.addBuddy(new ZoomBuddy(ROOM, "Hall display", true));
        // All four buddies are members; only whether the group is public varies between calls.
        messenger.createGroup(GROUP, "Staff room", "Teachers only",
                IMProtos.zGroupProperty.newBuilder().setIsPublic(isPublic).setIsMuc(true).build(),
                adminJid, Arrays.asList(ME, ANN, BOB, ROOM));
        // The messenger goes into the PTApp singleton, where the screens look it up; each call
        // replaces the previous one.
        PTApp.getInstance().setZoomMessenger(messenger);
        return messenger;
    }

    /** A plain fragment in a plain activity, to call the static starters from. */
    public static Fragment hostFragment() {
        // setup() drives the activity through to resumed.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment before it is returned, so requireActivity works at once.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        return fragment;
    }

    public static Intent nextStarted(Fragment from) {
        // getNextStartedActivity takes the intent off the queue, so a second call gives the next
        // start or null.
        Intent intent = shadowOf(from.requireActivity()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /** Opens the SimpleActivity that the intent names and answers its fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openSimple(Intent intent) {
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        // A wrong T does not fail here; it fails with a ClassCastException where the result is
        // used.
        return (T) activity.getContentFragment();
    }

    public static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Bundle args(Intent intent) {
        // null when the intent carries no such extra.
        return intent.getBundleExtra(SimpleActivity.EXTRA_FRAGMENT_ARGS);
    }
}
