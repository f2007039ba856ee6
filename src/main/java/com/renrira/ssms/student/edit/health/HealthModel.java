/*
 * Holds a student's editable health fields and carries them between screens as a Parcelable.
 * newInstanceFrom copies every field from an EditableStudentProfile, and the edit screen changes
 * them through the setters. writeToParcel and the Parcel constructor move the same eight fields in
 * one fixed order. toString renders the fields as JSON through Gson.
 */
package com.renrira.ssms.student.edit.health;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.EditableStudentProfile;

public class HealthModel implements Parcelable {

    /**
     * Zero stands for an unset height or weight; the edit screen shows 0.0 as an empty field.
     */
    private double height;
    private double weight;
    private String leftVision;
    private String rightVision;
    private String dentalHygiene;
    private String bloodGroup;
    /**
     * Display name of the category, kept apart from physicalDisabilityPk; the edit screen matches
     * categories by the pk alone.
     */
    private String physicalDisability;
    private long physicalDisabilityPk;

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild the model from a
     * Parcel and to create arrays of it.
     */
    public static final Creator<HealthModel> CREATOR = new Creator<HealthModel>() {
        @Override
        public HealthModel createFromParcel(Parcel in) {
            return new HealthModel(in);
        }

        @Override
        public HealthModel[] newArray(int size) {
            return new HealthModel[size];
        }
    };

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setDentalHygiene(String dentalHygiene) {
        this.dentalHygiene = dentalHygiene;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setLeftVision(String leftVision) {
        this.leftVision = leftVision;
    }

    public void setPhysicalDisability(String physicalDisability) {
        this.physicalDisability = physicalDisability;
    }

    public void setPhysicalDisabilityPk(long physicalDisabilityPk) {
        this.physicalDisabilityPk = physicalDisabilityPk;
    }

    public void setRightVision(String rightVision) {
        this.rightVision = rightVision;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public double getWeight() {
        return weight;
    }

    public String getLeftVision() {
        return leftVision;
    }

    public String getRightVision() {
        return rightVision;
    }

    public String getDentalHygiene() {
        return dentalHygiene;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getPhysicalDisability() {
        return physicalDisability;
    }

    public long getPhysicalDisabilityPk() {
        return physicalDisabilityPk;
    }

    /**
     * Reads in exactly the order writeToParcel writes: two doubles, five strings, then a long.
     * Changing the order on one side only shifts every later read.
     */
    protected HealthModel(Parcel in) {
        height = in.readDouble();
        weight = in.readDouble();
        leftVision = in.readString();
        rightVision = in.readString();
        dentalHygiene = in.readString();
        bloodGroup = in.readString();
        physicalDisability = in.readString();
        physicalDisabilityPk = in.readLong();
    }

    /**
     * Numbers are copied by value and strings are shared but immutable, so later edits to the
     * model leave the profile unchanged.
     */
    public static HealthModel newInstanceFrom(EditableStudentProfile profile) {
        HealthModel model = new HealthModel();
        model.height = profile.getHeight();
        model.weight = profile.getWeight();
        model.leftVision = profile.getLeftVision();
        model.rightVision = profile.getRightVision();
        model.dentalHygiene = profile.getDentalHygiene();
        model.bloodGroup = profile.getBloodGroup();
        model.physicalDisability = profile.getPhysicalDisability();
        model.physicalDisabilityPk = profile.getPhysicalDisabilityPk();
        return model;
    }

    /**
     * Leaves both numbers at zero and every string null.
     */
    public HealthModel() {
    }

    @Override
    public String toString() {
        // Gson serialises the fields by reflection and leaves out null fields by default, so an
        // unset leftVision does not appear in the JSON.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(height);
        dest.writeDouble(weight);
        dest.writeString(leftVision);
        dest.writeString(rightVision);
        dest.writeString(dentalHygiene);
        dest.writeString(bloodGroup);
        dest.writeString(physicalDisability);
        dest.writeLong(physicalDisabilityPk);
    }
}
