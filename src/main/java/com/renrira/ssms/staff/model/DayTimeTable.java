/*
 * Models one day's timetable as Gson decodes it: the "timetable" array becomes a list of Period
 * objects, and each field is filled from the snake_case key named in its annotation. Each Period
 * adds two derived views, a free-period test and a display string for its time range. Equality for
 * a Period is defined over its subject, label, class and adjusted flag only.
 */
package com.renrira.ssms.staff.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DayTimeTable {
    @SerializedName("timetable")
    private List<Period> periods;

    public List<Period> getPeriods() {
        return periods;
    }

    public static class Period {
        @SerializedName("subject_name")
        private String subjectName;
        @SerializedName("label")
        private String periodLabel;
        @SerializedName("class_name")
        private String classSectionName;
        @SerializedName("isadjusted")
        private boolean isAdjusted;
        @SerializedName("adjustment_teacher")
        private String adjustedTeacher;
        @SerializedName("schedule_start")
        private String startTime;
        @SerializedName("schedule_end")
        private String endTime;

        public String getSubjectName() {
            return subjectName;
        }

        public String getPeriodLabel() {
            return periodLabel;
        }

        public String getClassSectionName() {
            return classSectionName;
        }

        public boolean isAdjusted() {
            return isAdjusted;
        }

        public String getAdjustedTeacher() {
            return adjustedTeacher;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * The test accepts a null subject and ignores case, so "Free" and "FREE" count as free and
         * a null subject does not.
         */
        public boolean isFree() {
            return subjectName != null && subjectName.equalsIgnoreCase("free");
        }

        /**
         * When both ends are present they are joined, so "09:00" and "09:40" give "09:00 - 09:40".
         * If either end is null or empty, the start is returned alone: a start of "09:00" with no
         * end gives "09:00", and a missing start gives null or "".
         */
        public String getFormattedTiming() {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                return startTime;
            } else {
                return String.format(Locale.getDefault(), "%s - %s", startTime, endTime);
            }
        }

        /**
         * The adjusted teacher and both times are left out, so two periods that differ only in
         * timing compare equal. hashCode below hashes the same four fields so the two stay
         * consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Period period = (Period) o;
            return isAdjusted == period.isAdjusted &&
                    Objects.equals(subjectName, period.subjectName) &&
                    Objects.equals(periodLabel, period.periodLabel) &&
                    Objects.equals(classSectionName, period.classSectionName);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{subjectName, periodLabel, classSectionName, isAdjusted});
        }
    }
}
