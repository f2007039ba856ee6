package com.renrira.ssms.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import lombok.Getter;

/**
 * One period of a weekly time table: start time, subject ("Free" for a free period), teacher and
 * class section.
 */
@Getter
public class Period implements Parcelable {
    private String start_time;
    private String subject;
    private String teacher;
    private String class_name;

    /**
     * Read in the same order writeToParcel writes: start_time, subject, teacher, class_name.
     */
    protected Period(Parcel in) {
        start_time = in.readString();
        subject = in.readString();
        teacher = in.readString();
        class_name = in.readString();
    }

    /** The periods of a Parcelable array read back from a Bundle. */
    public static Period[] toObjects(Parcelable[] parcelables) {
        // A Parcelable[] from a Bundle cannot be cast to Period[], so its elements are copied into
        // one. Any element that is not a Period throws ArrayStoreException.
        return Arrays.copyOf(parcelables, parcelables.length, Period[].class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(start_time);
        dest.writeString(subject);
        dest.writeString(teacher);
        dest.writeString(class_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Period> CREATOR = new Creator<>() {
        @Override
        public Period createFromParcel(Parcel in) {
            return new Period(in);
        }

        @Override
        public Period[] newArray(int size) {
            return new Period[size];
        }
    };
}
