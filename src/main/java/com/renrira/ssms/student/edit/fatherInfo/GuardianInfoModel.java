/*
 * Holds one parent's details for the guardian edit screen and converts them to and from the
 * student profile. newInstanceFrom copies either the father's or the mother's fields out of an
 * EditableStudentProfile, chosen by the given GuardianType. toProfileData writes the fields back
 * into a fresh profile on the same side. The object moves between screens as a Parcelable, and the
 * parcel includes the guardian type and image. Both of those fields are marked transient, so Gson
 * leaves them out of the JSON from toString.
 */
package com.renrira.ssms.student.edit.fatherInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.ConvertibleToStudentProfile;
import com.renrira.ssms.student.edit.EditableStudentProfile;

public class GuardianInfoModel implements Parcelable, ConvertibleToStudentProfile {

    /**
     * Decides which side of the profile the fields map to; it is set only by newInstanceFrom or
     * the parcel constructor, and it must be non-null before toProfileData or writeToParcel is
     * called.
     */
    private transient GuardianType guardianType;
    private transient String image;
    private String name;
    private String salutation;
    /**
     * Kept as a primitive int, so a missing age reads as 0.
     */
    private int age;
    private String email;
    private String phone;
    private String qualification;
    private String occupation;
    /**
     * Stored as text; the edit screen writes it with commas removed and formats it only for
     * display.
     */
    private String annualIncome;
    private String aadhaarId;

    public void setAadhaarId(String aadhaarId) {
        this.aadhaarId = aadhaarId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public GuardianType getGuardianType() {
        return guardianType;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getSalutation() {
        return salutation;
    }

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getQualification() {
        return qualification;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public String getAadhaarId() {
        return aadhaarId;
    }

    public GuardianInfoModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value. The type is restored from its written name with valueOf,
     * so the name must match a GuardianType constant.
     */
    protected GuardianInfoModel(Parcel in) {
        guardianType = GuardianType.valueOf(in.readString());
        image = in.readString();
        name = in.readString();
        salutation = in.readString();
        age = in.readInt();
        email = in.readString();
        phone = in.readString();
        qualification = in.readString();
        occupation = in.readString();
        annualIncome = in.readString();
        aadhaarId = in.readString();
    }

    /**
     * Only FATHER and MOTHER copy any data; any other type gives a model with just the type set
     * and every other field null or 0.
     */
    public static GuardianInfoModel newInstanceFrom(GuardianType guardianType, EditableStudentProfile student) {
        GuardianInfoModel guardianInfoModel = new GuardianInfoModel();
        guardianInfoModel.guardianType = guardianType;
        if (guardianType == GuardianType.FATHER) {
            guardianInfoModel.setName(student.getFatherName());
            guardianInfoModel.setImage(student.getFatherImage());
            guardianInfoModel.setSalutation(student.getFatherSalutation());
            guardianInfoModel.setAge(student.getFatherAge());
            guardianInfoModel.setEmail(student.getFatherEmail());
            guardianInfoModel.setPhone(student.getFatherPhone());
            guardianInfoModel.setQualification(student.getFatherQualification());
            guardianInfoModel.setOccupation(student.getFatherOccupation());
            guardianInfoModel.setAadhaarId(student.getFatherAadhaarID());
            guardianInfoModel.setAnnualIncome(student.getFatherAnnualIncome());
        } else if (guardianType == GuardianType.MOTHER) {
            guardianInfoModel.setName(student.getMotherName());
            guardianInfoModel.setImage(student.getMotherImage());
            guardianInfoModel.setSalutation(student.getMotherSalutation());
            guardianInfoModel.setAge(student.getMotherAge());
            guardianInfoModel.setEmail(student.getMotherEmail());
            guardianInfoModel.setPhone(student.getMotherPhone());
            guardianInfoModel.setQualification(student.getMotherQualification());
            guardianInfoModel.setOccupation(student.getMotherOccupation());
            guardianInfoModel.setAadhaarId(student.getMotherAadhaarID());
            guardianInfoModel.setAnnualIncome(student.getMotherAnnualIncome());
        }
        return guardianInfoModel;
    }

    /**
     * Starts from an empty profile and fills only this model's side, so the other guardian's
     * fields keep the profile's defaults. guardianType must be non-null here because equals is
     * called on it. image is copied too, since transient only affects Gson.
     */
    @Override
    public EditableStudentProfile toProfileData() {
        EditableStudentProfile student = new EditableStudentProfile();
        if (guardianType.equals(GuardianType.FATHER)) {
            student.setFatherName(getName());
            student.setFatherImage(getImage());
            student.setFatherEmail(getEmail());
            student.setFatherAadhaarID(getAadhaarId());
            student.setFatherAge(getAge());
            student.setFatherAnnualIncome(getAnnualIncome());
            student.setFatherOccupation(getOccupation());
            student.setFatherPhone(getPhone());
            student.setFatherQualification(getQualification());
            student.setFatherSalutation(getSalutation());
        } else if (guardianType.equals(GuardianType.MOTHER)) {
            student.setMotherName(getName());
            student.setMotherImage(getImage());
            student.setMotherEmail(getEmail());
            student.setMotherAadhaarID(getAadhaarId());
            student.setMotherAge(getAge());
            student.setMotherAnnualIncome(getAnnualIncome());
            student.setMotherOccupation(getOccupation());
            student.setMotherPhone(getPhone());
            student.setMotherQualification(getQualification());
            student.setMotherSalutation(getSalutation());
        }
        return student;
    }

    /**
     * Gson skips the transient guardianType and image, so the JSON holds only the editable fields.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * guardianType is written by name so the reading constructor can restore it with valueOf; the
     * order of these writes defines the parcel layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(guardianType.name());
        dest.writeString(image);
        dest.writeString(name);
        dest.writeString(salutation);
        dest.writeInt(age);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(qualification);
        dest.writeString(occupation);
        dest.writeString(annualIncome);
        dest.writeString(aadhaarId);
    }

    /**
     * Required by the Parcelable contract so Android can rebuild instances and arrays of them from
     * a parcel.
     */
    public static final Creator<GuardianInfoModel> CREATOR = new Creator<GuardianInfoModel>() {
        @Override
        public GuardianInfoModel createFromParcel(Parcel in) {
            return new GuardianInfoModel(in);
        }

        @Override
        public GuardianInfoModel[] newArray(int size) {
            return new GuardianInfoModel[size];
        }
    };
}
