/*
 * Passes one student's marks row for an exam subject between screens as a Parcel.
 */
package com.renrira.ssms.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;

/**
 * A student of the section with the marks held for one exam subject; marks is null until entered.
 */
@Getter
public class ExamResult implements Parcelable {
    private long student_pk;
    private String name;
    private String admission_no;
    private String marks;

    /**
     * Reads the fields in the order writeToParcel writes them. A field added to one must be added
     * at the same place in the other, or every later field reads shifted.
     */
    protected ExamResult(Parcel in) {
        student_pk = in.readLong();
        name = in.readString();
        admission_no = in.readString();
        marks = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(student_pk);
        dest.writeString(name);
        dest.writeString(admission_no);
        dest.writeString(marks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExamResult> CREATOR = new Creator<>() {
        @Override
        public ExamResult createFromParcel(Parcel in) {
            return new ExamResult(in);
        }

        @Override
        public ExamResult[] newArray(int size) {
            return new ExamResult[size];
        }
    };
}
