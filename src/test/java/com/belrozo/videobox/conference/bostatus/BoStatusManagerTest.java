/*
 * Each test joins a conference whose user sits in "Room A", resets the manager's switch state and
 * records every broadcast. It then feeds status codes to onConfStatusChanged, whose return value
 * says whether the code was consumed. 20 and 21 broadcast a start for joining or leaving. 11
 * completes after two seconds unless a switch is under way, and 13 completes a switch. Broadcasts
 * arrive through the main looper, so the tests idle it before checking what was received.
 */
package com.belrozo.videobox.conference.bostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.broadcast.message.BroadcastMessage;
import com.belrozo.videobox.broadcast.message.bo.BoStatusBroadcast;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoStatusManagerTest {
    /**
     * The joined user's node id; it is listed in Room A, so the join broadcast names that room.
     */
    private static final long MY_NODE = 16778240L;

    /**
     * Broadcasts in the order they were delivered.
     */
    private final List<BroadcastMessage<?>> received = new ArrayList<>();
    private ZmPtBroadCastReceiver receiver;
    /**
     * A singleton shared by all tests; resetStatusChanging in setup clears any switch left by an
     * earlier test.
     */
    private final BoStatusManager manager = BoStatusManager.getInstance();

    @Before
    public void joinConferenceAndListen() {
        CmmConfContext conference = new CmmConfContext();
        // Join reason 1, which the join broadcast must carry.
        conference.setBOJoinReason(1);
        conference.addBOMeeting("Room A", Arrays.asList(2L, MY_NODE));
        // Room B does not hold the user, so only Room A can match.
        conference.addBOMeeting("Room B", Arrays.asList(3L));
        ConfMgr.getInstance().joinConference(conference, new CmmUser(MY_NODE));
        manager.resetStatusChanging();
        // Registered after the join and the reset, so only this test's broadcasts are recorded.
        receiver = ZmPtBroadCastReceiver.register(RuntimeEnvironment.getApplication(), received::add);
    }

    @After
    public void leave() {
        // Unregistered so later tests do not add to this test's list.
        RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
        ConfMgr.getInstance().leaveConference();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, which includes delivering the broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joiningABreakoutRoomBroadcastsTheStartWithReasonAndRoom() {
        // 20 is consumed and sends one start broadcast: join true, reason 1, room "Room A".
        assertTrue(manager.onConfStatusChanged(20));
        idle();

        assertEquals(1, received.size());
        assertEquals(BroadcastMessage.TYPE_BO_STATUS_CHANGE_START, received.get(0).getType());
        BoStatusBroadcast start = (BoStatusBroadcast) received.get(0).getData();
        assertTrue(start.isJoin());
        assertEquals(1, start.getJoinReason());
        assertEquals("Room A", start.getBoMeetingName());
    }

    @Test
    public void leavingBroadcastsTheStartWithNoReason() {
        // 21 also sends a start broadcast, with join false and reason 0.
        assertTrue(manager.onConfStatusChanged(21));
        idle();

        BoStatusBroadcast start = (BoStatusBroadcast) received.get(0).getData();
        assertFalse(start.isJoin());
        assertEquals(0, start.getJoinReason());
    }

    @Test
    public void duringASwitchStatus11WaitsAnd13Completes() {
        // 20 starts a switch; its broadcast is cleared so that only later events are checked.
        manager.onConfStatusChanged(20);
        idle();
        received.clear();

        // During a switch 11 is not consumed, and nothing arrives within 3 seconds, longer than
        // the 2-second wait it gets otherwise.
        assertFalse(manager.onConfStatusChanged(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(received.isEmpty());

        // 13 ends the switch with a complete broadcast that carries no data, yet it still returns
        // false.
        assertFalse("13 is not consumed although it broadcasts", manager.onConfStatusChanged(13));
        idle();
        assertEquals(1, received.size());
        assertEquals(BroadcastMessage.TYPE_BO_STATUS_CHANGE_COMPLETE, received.get(0).getType());
        assertNull(received.get(0).getData());
    }

    @Test
    public void status11WithNoSwitchCompletesAfterTwoSeconds() {
        // With no switch, 11 is consumed: nothing has arrived at 1.9 seconds, and one complete
        // broadcast has arrived by 2.1 seconds.
        assertTrue(manager.onConfStatusChanged(11));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(received.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, received.size());
        assertEquals(BroadcastMessage.TYPE_BO_STATUS_CHANGE_COMPLETE, received.get(0).getType());
    }

    @Test
    public void aResetSwitchLets11CompleteAgain() {
        manager.onConfStatusChanged(20);
        // Resetting after 20 ends the switch, so 11 is consumed as in the no-switch case.
        manager.resetStatusChanging();
        assertTrue(manager.onConfStatusChanged(11));
    }

    @Test
    public void otherCodesAreNotConsumed() {
        // 0 and 12 return false and send nothing.
        assertFalse(manager.onConfStatusChanged(0));
        assertFalse(manager.onConfStatusChanged(12));
        idle();
        assertTrue(received.isEmpty());
    }
}
