/*
 * Holds one exam schedule entry as Gson reads it from the server's JSON, with dates, the result
 * date and marks kept as raw strings. Instances are displayed by the list adapter and its view
 * holder, and equality drives list diffing.
 */
package com.renrira.ssms.exam.adapters;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Objects;

/**
 * Fields are set only by Gson; the class has no setters or constructor arguments, so values come
 * from deserialisation.
 */
public class ExamSchedule {

    private long pk;
    private String name;
    /**
     * The JSON key differs from the field name, so renaming the annotation value breaks parsing of
     * this field.
     */
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("result_declare_date")
    private String examResultDate;
    private String marks;

    /**
     * Equal only when the id and every text field match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ExamSchedule))
            return false;
        ExamSchedule that = (ExamSchedule) o;
        return pk == that.pk &&
                Objects.equals(name, that.name) &&
                Objects.equals(startDate, that.startDate) &&
                Objects.equals(endDate, that.endDate) &&
                Objects.equals(examResultDate, that.examResultDate) &&
                Objects.equals(marks, that.marks);
    }

    /**
     * Uses only pk and name, which equals also compares, so equal objects always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {pk, name});
    }

    public long getPk() {
        return pk;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExamResultDate() {
        return examResultDate;
    }

    public String getMarks() {
        return marks;
    }
}
