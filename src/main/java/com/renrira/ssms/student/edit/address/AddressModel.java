/*
 * Moves the four address fields from an EditableStudentProfile to the address editor.
 * newInstanceFrom copies them out of the profile, and the Parcelable methods carry them through an
 * Intent extra. Gson turns the model into a JSON string on request.
 */
package com.renrira.ssms.student.edit.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.EditableStudentProfile;

/**
 * Address fields edited by EditAddressActivity. It is serialised to JSON by toString().
 */
public class AddressModel implements Parcelable {
    private String address;
    private String state;
    private String city;
    private String pinCode;

    /**
     * Rebuilds a model through the Parcel constructor when the editor reads its extra.
     */
    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };

    public AddressModel() {
    }

    /**
     * Reads in the same order that writeToParcel writes: address, state, city, pinCode. Changing
     * one order without the other swaps the values.
     */
    protected AddressModel(Parcel in) {
        address = in.readString();
        state = in.readString();
        city = in.readString();
        pinCode = in.readString();
    }

    /**
     * Copies only the address fields. The profile must not be null, since each getter is called on
     * it.
     */
    public static AddressModel newInstanceFrom(EditableStudentProfile profile) {
        AddressModel model = new AddressModel();
        model.address = profile.getAddress();
        model.state = profile.getState();
        model.city = profile.getCity();
        model.pinCode = profile.getPinCode();
        return model;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    @Override
    public String toString() {
        // AddressModel has no SerializedName, so the JSON key is "pinCode", not the profile's
        // "pin_code".
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(pinCode);
    }
}
