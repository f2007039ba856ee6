/*
 * Carries one section's attendance sheet between screens as a Parcel. Its setters let a screen
 * change students' marks and the SMS and notification choices before the sheet is sent.
 */
package com.renrira.ssms.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.attendance.student.model.StudentAttendance;

import lombok.Getter;
import lombok.Setter;

/**
 * A section's attendance for one date: each student's mark, the counts, and the SMS and
 * notification choices it is submitted with. Parcelled as its JSON.
 */
@Getter
@Setter
public class SectionAttendance implements Parcelable {
    private int section_pk;
    private String class_name;
    private String date;
    private boolean holiday;
    private String present_count;
    private String absent_count;
    private String leave_count;
    private int unmarked_count;
    private int sms_type;
    private int notification_type;
    /**
     * Travels inside the JSON, so StudentAttendance only needs to be something Gson can map, not
     * Parcelable itself.
     */
    private StudentAttendance[] attendance;

    public static final Creator<SectionAttendance> CREATOR = new Creator<SectionAttendance>() {
        @Override
        public SectionAttendance createFromParcel(Parcel in) {
            // Rebuilds the whole sheet, every student's mark included, from the one string
            // writeToParcel wrote.
            return new Gson().fromJson(in.readString(), SectionAttendance.class);
        }

        @Override
        public SectionAttendance[] newArray(int size) {
            return new SectionAttendance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
