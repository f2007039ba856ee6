/*
 * Describes a monitoring event as four int codes plus five sparse maps of typed values keyed by
 * int parameter types. Callers fill a Builder with codes and values, then call build() to get the
 * event, and track() hands the finished event to MonitorLogService. The event keeps no copies:
 * build() passes the builder's own map objects, so the builder and every event built from it share
 * the same maps. The getters also return those live maps.
 */
package com.belrozo.videobox.tracking;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.collection.SparseArrayCompat;

import com.belrozo.videobox.ptapp.MonitorLogService;

final public class MonitorEvent {
    private final int eventType;

    public final int getEventType() {
        return this.eventType;
    }

    private final int eventSubtype;

    public final int getEventSubtype() {
        return this.eventSubtype;
    }

    /**
     * Marks the level as not given; setSubtype stores it, while setCodes takes the level from the
     * caller.
     */
    private static final int UNSET_VALUE = -1;

    private final int eventParam;

    public final int getEventParam() {
        return this.eventParam;
    }

    private final int eventLevel;

    public final int getEventLevel() {
        return this.eventLevel;
    }

    private final SparseBooleanArray boolValues;

    public final SparseBooleanArray getBoolValues() {
        return this.boolValues;
    }

    private final SparseIntArray intValues;

    public final SparseIntArray getIntValues() {
        return this.intValues;
    }

    private final  SparseArrayCompat<Long> longValues;

    public final SparseArrayCompat<Long> getLongValues() {
        return this.longValues;
    }

    private final SparseArray<String> stringValues;

    public final SparseArray<String> getStringValues() {
        return this.stringValues;
    }

    private final SparseArray<Double> doubleValues;

    public final SparseArray<Double> getDoubleValues() {
        return this.doubleValues;
    }

    /**
     * Only the Builder calls this private constructor, and it stores the map references exactly as
     * they are passed in.
     */
    private MonitorEvent(
            int eventType,
            int eventSubtype,
            int eventParam,
            int eventLevel,
            SparseBooleanArray boolValues,
            SparseIntArray intValues,
            SparseArrayCompat<Long> longValues,
            SparseArray<String> stringValues,
            SparseArray<Double> doubleValues
    ) {
        super();
        this.eventType = eventType;
        this.eventSubtype = eventSubtype;
        this.eventParam = eventParam;
        this.eventLevel = eventLevel;
        this.boolValues = boolValues;
        this.intValues = intValues;
        this.longValues = longValues;
        this.stringValues = stringValues;
        this.doubleValues = doubleValues;
    }

    /**
     * Passes this event to MonitorLogService.eventTrack and returns that call's boolean result
     * unchanged.
     */
    private boolean track() {
        return MonitorLogService.eventTrack(this);
    }

    public static final class Builder {
        private int eventType;
        private int eventSubtype;
        private int eventParam;
        private int eventLevel;
        private SparseBooleanArray boolValues;
        private SparseIntArray intValues;
        private SparseArrayCompat<Long> longValues;
        private SparseArray<String> stringValues;
        private SparseArray<Double> doubleValues;

        /**
         * Always resets eventType to 0 and overwrites all three other codes, so if setCodes and
         * setSubtype are both called, the later call wins.
         */
        public final Builder setCodes(
                int eventSubtype, int eventParam, int eventLevel
        ) {
            this.eventType = 0;
            this.eventSubtype = eventSubtype;
            this.eventParam = eventParam;
            this.eventLevel = eventLevel;
            return this;
        }

        /**
         * The argument is stored as eventParam, not as the subtype; type and subtype become 0 and
         * the level becomes UNSET_VALUE (-1).
         */
        public final Builder setSubtype(int eventParam) {
            this.eventType = 0;
            this.eventSubtype = 0;
            this.eventParam = eventParam;
            this.eventLevel = UNSET_VALUE;
            return this;
        }

        /**
         * A second put with the same paramType replaces the earlier value, so each key holds one
         * value.
         */
        public final Builder putBoolValue(int paramType, boolean paramValue) {
            this.boolValues.put(
                    paramType,
                    paramValue
            );
            return this;
        }

        /**
         * Every int value goes under the fixed key 21, so each call replaces the int stored by the
         * previous one.
         */
        public final Builder putIntValue(
                int paramValue
        ) {
            this.intValues.put(
                    21,
                    paramValue
            );
            return this;
        }

        /**
         * The long is boxed into a Long for the map; repeated keys overwrite as in the other puts.
         */
        public final Builder putLongValue(int paramType, long paramValue) {
            this.longValues.put(
                    paramType,
                    paramValue
            );
            return this;
        }

        public final Builder putStringValue(int paramType, String paramValue) {
            this.stringValues.put(
                    paramType,
                    paramValue
            );
            return this;
        }

        private Builder putDoubleValue(
                int paramType, double paramValue
        ) {
            this.doubleValues.put(
                    paramType,
                    paramValue
            );
            return this;
        }

        /**
         * If no code setter was called, all four codes stay 0. Because the maps are shared and not
         * copied, a put after build(), or a second build() from the same builder, changes events
         * that were already built.
         */
        public final MonitorEvent build() {
            return new MonitorEvent(
                    this.eventType, this.eventSubtype, this.eventParam, this.eventLevel, this.boolValues, this.intValues, this.longValues, this.stringValues, this.doubleValues
            );
        }

        /**
         * Creates all five maps up front, so the put methods never see a null map.
         */
        public Builder() {
            super();
            this.boolValues = new SparseBooleanArray();
            this.intValues = new SparseIntArray();
            this.longValues = new SparseArrayCompat<Long>();
            this.stringValues = new SparseArray<String>();
            this.doubleValues = new SparseArray<Double>();
        }
    }
}
