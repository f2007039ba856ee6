/*
 * Holds a student's three identification strings and passes them between screens as a Parcelable.
 * newInstanceFrom fills it from an EditableStudentProfile, and the edit screen changes it through
 * the setters.
 */
package com.renrira.ssms.student.edit.identification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.EditableStudentProfile;

public class IdentityModel implements Parcelable {

    private String aadhaarNo;
    private String voterCardNo;
    private String familyUID;

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild the model from a
     * Parcel.
     */
    public static final Creator<IdentityModel> CREATOR = new Creator<IdentityModel>() {
        @Override
        public IdentityModel createFromParcel(Parcel in) {
            return new IdentityModel(in);
        }

        @Override
        public IdentityModel[] newArray(int size) {
            return new IdentityModel[size];
        }
    };

    public void setAadhaarNo(String aadhaarNo) {
        this.aadhaarNo = aadhaarNo;
    }

    public void setFamilyUID(String familyUID) {
        this.familyUID = familyUID;
    }

    public void setVoterCardNo(String voterCardNo) {
        this.voterCardNo = voterCardNo;
    }

    public String getAadhaarNo() {
        return aadhaarNo;
    }

    public String getVoterCardNo() {
        return voterCardNo;
    }

    public String getFamilyUID() {
        return familyUID;
    }

    public IdentityModel() {
    }

    /**
     * Reads aadhaarNo, voterCardNo and familyUID in the order writeToParcel writes them, so the
     * two methods must change together.
     */
    protected IdentityModel(Parcel in) {
        aadhaarNo = in.readString();
        voterCardNo = in.readString();
        familyUID = in.readString();
    }

    /**
     * Null values from the profile are kept, and writeString and readString carry them through a
     * Parcel as null.
     */
    public static IdentityModel newInstanceFrom(EditableStudentProfile profile) {
        IdentityModel model = new IdentityModel();
        model.aadhaarNo = profile.getAadhaarNo();
        model.voterCardNo = profile.getVoterCardNo();
        model.familyUID = profile.getFamilyUID();
        return model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aadhaarNo);
        dest.writeString(voterCardNo);
        dest.writeString(familyUID);
    }

    @Override
    public String toString() {
        // Gson leaves null fields out of the JSON by default.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
