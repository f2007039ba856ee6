/*
 * Moves the student's email, phone and mobile from an EditableStudentProfile to the contact
 * editor. The values travel through a Parcel, and Gson renders them as JSON when toString is
 * called.
 */
package com.renrira.ssms.student.edit.contactInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.EditableStudentProfile;

/**
 * The student's own email, phone and mobile, edited by EditStudentContactInfoActivity. It is
 * serialised to JSON by toString().
 */
public class ContactInfoModel implements Parcelable {
    private String email;
    private String phone;
    private String mobile;

    public static final Creator<ContactInfoModel> CREATOR = new Creator<ContactInfoModel>() {
        @Override
        public ContactInfoModel createFromParcel(Parcel in) {
            return new ContactInfoModel(in);
        }

        @Override
        public ContactInfoModel[] newArray(int size) {
            return new ContactInfoModel[size];
        }
    };

    public ContactInfoModel() {
    }

    /**
     * Reads email, phone, mobile in the order that writeToParcel writes them; both orders must
     * change together.
     */
    protected ContactInfoModel(Parcel in) {
        email = in.readString();
        phone = in.readString();
        mobile = in.readString();
    }

    /**
     * The values are copied as they are, nulls included; Parcel's writeString and readString keep
     * a null string as null.
     */
    public static ContactInfoModel newInstanceFrom(EditableStudentProfile profile) {
        ContactInfoModel model = new ContactInfoModel();
        model.email = profile.getEmail();
        model.phone = profile.getPhone();
        model.mobile = profile.getMobile();
        return model;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        // The JSON keys are "email", "phone" and "mobile", the same keys that
        // EditableStudentProfile uses for these fields.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(mobile);
    }
}
