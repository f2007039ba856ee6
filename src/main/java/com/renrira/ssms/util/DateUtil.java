package com.renrira.ssms.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Calendars for date arithmetic.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** A UTC calendar with every field cleared. */
    public static Calendar getClearedUTC() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // With every field cleared, any field not set later reads as the epoch's, and UTC keeps
        // daylight shifts out.
        calendar.clear();
        return calendar;
    }
}
