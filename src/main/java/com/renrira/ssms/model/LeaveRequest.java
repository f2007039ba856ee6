/*
 * Carries a leave request between screens by writing its Gson JSON as one Parcel string and
 * rebuilding it with Gson on read. A new field therefore needs no parcel code, as long as Gson can
 * map it.
 */
package com.renrira.ssms.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import lombok.Getter;

/**
 * A student's leave request as listed: who asked, for which dates, why, and its status. Parcelled
 * as its JSON.
 */
@Getter
public class LeaveRequest implements Parcelable {
    private long pk;
    private String student_name;
    private String father_name;
    private String class_name;
    private String gender;
    private String leave_date;
    private String from_date;
    private String to_date;
    private String reason;
    private String status;
    private String remarks;

    public static final Creator<LeaveRequest> CREATOR = new Creator<LeaveRequest>() {
        @Override
        public LeaveRequest createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote and builds a new instance from
            // it.
            return new Gson().fromJson(in.readString(), LeaveRequest.class);
        }

        @Override
        public LeaveRequest[] newArray(int size) {
            return new LeaveRequest[size];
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
