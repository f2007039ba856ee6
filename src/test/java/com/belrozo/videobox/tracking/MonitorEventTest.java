/*
 * Checks that MonitorEvent.Builder copies the three codes into the event and stores typed values
 * in keyed maps.
 */
package com.belrozo.videobox.tracking;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorEventTest {

    @Test
    public void theBuilderSetsCodesAndTypedValues() {
        MonitorEvent event = new MonitorEvent.Builder()
                .setCodes(4, 97, 2)
                .putBoolValue(1, true)
                .putBoolValue(1, false)
                .putIntValue(5)
                .putIntValue(8)
                .build();

        assertEquals(4, event.getEventSubtype());
        assertEquals(97, event.getEventParam());
        assertEquals(2, event.getEventLevel());
        // putBoolValue is keyed, so the second put under key 1 wins.
        assertEquals("a later put replaces", false, event.getBoolValues().get(1, true));
        // putIntValue takes no key and stores under 21, so only the last int, 8, survives.
        assertEquals("ints always go under key 21", 1, event.getIntValues().size());
        assertEquals(8, event.getIntValues().get(21));
    }
}
