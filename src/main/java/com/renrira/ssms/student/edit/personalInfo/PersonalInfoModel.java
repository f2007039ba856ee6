/*
 * Holds a student's first name, last name, gender, date of birth and place of birth as plain
 * strings, and carries them between an EditableStudentProfile and the edit screen. newInstanceFrom
 * copies the five values out of a profile, and toProfileData builds a new profile from them, so
 * edits stay on this object until converted back. Being Parcelable lets it travel in an Intent
 * extra. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.renrira.ssms.student.edit.personalInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.ConvertibleToStudentProfile;
import com.renrira.ssms.student.edit.EditableStudentProfile;

public class PersonalInfoModel implements Parcelable, ConvertibleToStudentProfile {

    /**
     * Chains the fluent setters. The profile's getBirthPlace supplies placeOfBirth, and the other
     * four getters map by name.
     */
    public static PersonalInfoModel newInstanceFrom(EditableStudentProfile editableStudentProfile) {
        return new PersonalInfoModel().setFirstName(editableStudentProfile.getFirstName())
                .setLastName(editableStudentProfile.getLastName()).setDob(editableStudentProfile.getDob())
                .setGender(editableStudentProfile.getGender()).setPlaceOfBirth(editableStudentProfile.getBirthPlace());
    }

    @Override
    public EditableStudentProfile toProfileData() {
        // Returns a fresh profile on each call, carrying only these five fields.
        EditableStudentProfile data = new EditableStudentProfile();
        data.setFirstName(getFirstName());
        data.setLastName(getLastName());
        data.setGender(getGender());
        data.setDob(getDob());
        data.setBirthPlace(getPlaceOfBirth());
        return data;
    }

    private String firstName;
    private String lastName;
    private String gender;
    private String dob;
    private String placeOfBirth;

    public PersonalInfoModel() {
    }


    /**
     * Reads in exactly the order writeToParcel writes: first name, last name, gender, dob, place
     * of birth. Swapping two reads would put values into the wrong fields after an Intent round
     * trip.
     */
    protected PersonalInfoModel(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        gender = in.readString();
        dob = in.readString();
        placeOfBirth = in.readString();
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Each setter returns this, so newInstanceFrom can chain them in one expression.
     */
    public PersonalInfoModel setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public PersonalInfoModel setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public PersonalInfoModel setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getDob() {
        return dob;
    }

    /**
     * Expected as yyyy-MM-dd, because the edit screen parses it with that pattern.
     */
    public PersonalInfoModel setDob(String dob) {
        this.dob = dob;
        return this;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public PersonalInfoModel setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
        return this;
    }

    @Override
    public String toString() {
        // Gson serialises the fields as JSON, for example {"firstName":"A","gender":"Female"}.
        // Null fields are left out by Gson's default settings.
        return new Gson().toJson(this);
    }

    /**
     * Used by the Parcel framework to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<PersonalInfoModel> CREATOR = new Creator<PersonalInfoModel>() {
        @Override
        public PersonalInfoModel createFromParcel(Parcel in) {
            return new PersonalInfoModel(in);
        }

        @Override
        public PersonalInfoModel[] newArray(int size) {
            return new PersonalInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(placeOfBirth);
    }
}
