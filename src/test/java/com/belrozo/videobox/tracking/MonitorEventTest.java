package com.belrozo.videobox.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
                .putLongValue(3, 1700000000000L)
                .putStringValue(2, "reaction")
                .build();

        assertEquals(0, event.getEventType());
        assertEquals(4, event.getEventSubtype());
        assertEquals(97, event.getEventParam());
        assertEquals(2, event.getEventLevel());
        assertEquals("a later put replaces", false, event.getBoolValues().get(1, true));
        assertEquals("ints always go under key 21", 1, event.getIntValues().size());
        assertEquals(8, event.getIntValues().get(21));
        assertEquals(Long.valueOf(1700000000000L), event.getLongValues().get(3));
        assertEquals("reaction", event.getStringValues().get(2));
        assertEquals(0, event.getDoubleValues().size());
    }

    @Test
    public void setSubtypeStoresTheParamAndLeavesTheLevelUnset() {
        MonitorEvent event = new MonitorEvent.Builder().setCodes(4, 5, 6).setSubtype(33).build();
        assertEquals(0, event.getEventType());
        assertEquals(0, event.getEventSubtype());
        assertEquals(33, event.getEventParam());
        assertEquals(-1, event.getEventLevel());
    }

    @Test
    public void eventsShareTheBuildersMaps() {
        MonitorEvent.Builder builder = new MonitorEvent.Builder();
        MonitorEvent built = builder.build();
        assertTrue(built.getStringValues().size() == 0);

        builder.putStringValue(9, "later");
        assertEquals("later", built.getStringValues().get(9));
    }
}
