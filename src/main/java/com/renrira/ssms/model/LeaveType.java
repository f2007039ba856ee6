/*
 * Passes a leave kind and its balance between screens as a Parcel, written field by field.
 */
package com.renrira.ssms.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * A kind of leave and the balance a staff member has of it.
 */
@Getter
@Setter
public class LeaveType implements Parcelable {
    private String name;
    private double balance;

    /**
     * Reads name then balance, the order writeToParcel writes them; a balance such as 2.5 comes
     * back as the same double.
     */
    protected LeaveType(Parcel in) {
        name = in.readString();
        balance = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LeaveType> CREATOR = new Creator<LeaveType>() {
        @Override
        public LeaveType createFromParcel(Parcel in) {
            return new LeaveType(in);
        }

        @Override
        public LeaveType[] newArray(int size) {
            return new LeaveType[size];
        }
    };
}
