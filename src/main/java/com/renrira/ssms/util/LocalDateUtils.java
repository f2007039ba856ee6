/*
 * Converts between LocalDate, LocalDateTime, legacy Date and epoch milliseconds. Every method that
 * takes a zone treats null as the device's default zone, and each date-only conversion uses the
 * start of that day in the zone.
 */
package com.renrira.ssms.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;

import java.util.Date;

public class LocalDateUtils {

  public static LocalTime currentTimeMillis() {
    return LocalTime.now();
  }

  public static long milliSecondsOf(LocalDate localDate) {
    return milliSecondsOf(localDate, null);
  }

  public static long milliSecondsOf(LocalDate localDate, ZoneId zoneId) {
    if (zoneId == null) {
      zoneId = ZoneId.systemDefault();
    }
    // Midnight at the start of the day in the zone; for example, the day after the epoch in UTC
    // gives 86,400,000.
    return localDate.atStartOfDay(zoneId).toInstant().toEpochMilli();
  }

  public static LocalDate toLocalDate(long milliSecond) {
    return toLocalDate(milliSecond, null);
  }

  public static LocalDate toLocalDate(long milliSecond, ZoneId zoneId) {
    if (zoneId == null) {
      zoneId = ZoneId.systemDefault();
    }
    // Any time of day in the millisecond value is dropped, and which calendar day results depends
    // on the zone.
    return Instant.ofEpochMilli(milliSecond).atZone(zoneId).toLocalDate();
  }

  public static LocalDate toLocalDate(Date date) {
    return toLocalDate(date.getTime());
  }

  public static Date toDate(LocalDate localDate) {
    // Passes null as the zone, so midnight in the default zone is used.
    return toDate(localDate.atStartOfDay(), null);
  }

  public static Date toDate(LocalDate localDate, ZoneId zoneId) {
    return toDate(localDate.atStartOfDay(), zoneId);
  }

  public static Date toDate(LocalDateTime localDateTime, ZoneId zoneId) {
    if (zoneId == null) {
      zoneId = ZoneId.systemDefault();
    }
    return Date.from(localDateTime.atZone(zoneId).toInstant());
  }

  public static LocalDateTime toLocalDateTime(Date date) {
    return toLocalDateTime(date, null);
  }

  public static LocalDateTime toLocalDateTime(Date date, ZoneId zoneId) {
    if (zoneId == null) {
      zoneId = ZoneId.systemDefault();
    }
    return Instant.ofEpochMilli(date.getTime()).atZone(zoneId).toLocalDateTime();
  }
}
