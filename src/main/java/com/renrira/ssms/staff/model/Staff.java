/*
 * Holds one staff member's profile as the server sends it and lets Android components pass it
 * between them. parse has Gson fill the fields from JSON keys that match the field names.
 * myProfile and meetingCredential hand a StaffService request to the inherited callService, along
 * with the class to decode into. The Parcel constructor and writeToParcel copy the same set of
 * fields in one fixed order, so the two must always be edited together. The two emptiness checks
 * tell callers whether the personal or the official group of fields holds any value. Subject is a
 * small parcelable pair of subject and class names.
 */
package com.renrira.ssms.staff.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.model.LeaveType;
import com.renrira.ssms.onlinelecture.model.MeetingCredential;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.staff.service.StaffService;
import com.renrira.ssms.user.model.Entity;

public class Staff extends Entity implements Parcelable {

    private String user_name;
    private String address;
    private String adhaar_card_no;
    private boolean authorised;
    private String card_no;
    private String category;
    private String city;
    private String code;
    private boolean birthday_shown;
    private String designation;
    private String department;
    private String doj;
    private String father_name;
    private String father_salutation;
    private String father_image;
    private String tracking_url;
    /**
     * This is a separate string from dob, and neither is parsed into a date here; only dob is
     * consulted by isPersonalDetailEmpty.
     */
    private String formatted_dob;
    /**
     * This array is parceled as a typed array through LeaveType.CREATOR, so LeaveType must stay
     * Parcelable for Staff to parcel.
     */
    private LeaveType[] leave_bal;
    private String marital_status;
    private String mother_image;
    private String mother_name;
    private String mother_salutation;
    private String photo;
    private String pf_no;
    private String pan_no;
    private String pin_code;
    private String qualification;
    private String religion;
    private String spouse_name;
    private String state;
    /**
     * Paired with vehicle_name; it stays 0 when the JSON has no vehicle_pk key, because Gson
     * leaves primitives at their defaults.
     */
    private long vehicle_pk;
    private String vehicle_name;
    /**
     * Only names are kept here, as a String array. A null array goes through a parcel round trip
     * and comes back null.
     */
    private String[] sections;
    private String uan_no;
    private long user_pk;
    private boolean verified;
    private String blood_group;
    private String mobile;
    private String last_name;
    private String first_name;
    private String father_phone;
    private String gender;
    private String mother_phone;
    /**
     * Each element is decoded from an object with subject_name and class_name keys, which are the
     * field names of Subject.
     */
    private Subject[] subjects;
    private String email;
    private String password;
    private String dob;
    private String name;
    private String phone;
    /**
     * Like the other booleans, it crosses the parcel as one byte: 1 for true, 0 for false.
     */
    private boolean isChecked;
    /**
     * Written and read as a long; a key missing from the JSON leaves it at 0.
     */
    private long pk;

    /**
     * A fresh Gson with default settings is used on each call. Keys with no matching field are
     * ignored, fields with no key keep their defaults, and a null argument returns null rather
     * than a Staff.
     */
    public static Staff parse(JsonObject json) {
        return new Gson().fromJson(json, Staff.class);
    }

    /**
     * Rebuilds a Staff by reading values in exactly the order writeToParcel writes them. A Parcel
     * stores no names, so adding, removing or moving a field on one side only shifts every later
     * read onto the wrong value. For example, inserting a string before pk would make the readLong
     * for pk read bytes that belong to that string.
     */
    protected Staff(Parcel in) {
        doj = in.readString();
        qualification = in.readString();
        code = in.readString();
        department = in.readString();
        designation = in.readString();
        pf_no = in.readString();
        pan_no = in.readString();
        spouse_name = in.readString();
        // Pairs with writeTypedArray on the write side. A length of -1 written there comes back
        // here as a null array; otherwise LeaveType.CREATOR builds each element.
        leave_bal = in.createTypedArray(LeaveType.CREATOR);
        sections = in.createStringArray();
        user_name = in.readString();
        password = in.readString();
        pk = in.readLong();
        name = in.readString();
        first_name = in.readString();
        last_name = in.readString();
        gender = in.readString();
        email = in.readString();
        dob = in.readString();
        formatted_dob = in.readString();
        mobile = in.readString();
        phone = in.readString();
        adhaar_card_no = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for each boolean.
        isChecked = in.readByte() != 0;
        address = in.readString();
        father_name = in.readString();
        father_salutation = in.readString();
        city = in.readString();
        verified = in.readByte() != 0;
        vehicle_pk = in.readLong();
        vehicle_name = in.readString();
        authorised = in.readByte() != 0;
        birthday_shown = in.readByte() != 0;
        state = in.readString();
        card_no = in.readString();
        tracking_url = in.readString();
        blood_group = in.readString();
        pin_code = in.readString();
        mother_salutation = in.readString();
        mother_name = in.readString();
        mother_phone = in.readString();
        father_phone = in.readString();
        marital_status = in.readString();
        category = in.readString();
        religion = in.readString();
        father_image = in.readString();
        mother_image = in.readString();
        photo = in.readString();
        user_pk = in.readLong();
        uan_no = in.readString();
    }

    public boolean isPersonalDetailEmpty() {
        return (dob == null || dob.isEmpty()) &&
                (father_name == null || father_name.isEmpty()) &&
                (address == null || address.isEmpty()) &&
                (email == null || email.isEmpty()) &&
                (mobile == null || mobile.isEmpty()) &&
                (adhaar_card_no == null || adhaar_card_no.isEmpty()) &&
                (user_name == null || user_name.isEmpty()) &&
                (password == null || password.isEmpty()) &&
                (qualification == null || qualification.isEmpty()) &&
                (spouse_name == null || spouse_name.isEmpty());
    }

    /**
     * Applies the same rule to the six official fields. code and qualification are not among them;
     * qualification is tested in isPersonalDetailEmpty instead.
     */
    public boolean isOfficialDetailEmpty() {
        return (doj == null || doj.isEmpty()) &&
                (department == null || department.isEmpty()) &&
                (designation == null || designation.isEmpty()) &&
                (pan_no == null || pan_no.isEmpty()) &&
                (uan_no == null || uan_no.isEmpty()) &&
                (pf_no == null || pf_no.isEmpty());
    }

    public String getDepartment() {
        return department;
    }

    public String getSpouse_name() {
        return spouse_name;
    }

    public String getPan_no() {
        return pan_no;
    }

    public String getPf_no() {
        return pf_no;
    }

    public String getQualification() {
        return qualification;
    }

    public String getDoj() {
        return doj;
    }

    public String getDesignation() {
        return designation;
    }

    public void setSections(String[] sections) {
        this.sections = sections;
    }


    public Subject[] getSubjects() {
        return subjects;
    }

    public void setSubjects(Subject[] subjects) {
        this.subjects = subjects;
    }

    /**
     * Parcels its two names in a fixed order, subject_name then class_name. Gson also fills it
     * from keys with those same names.
     */
    public static class Subject implements Parcelable {
        private String subject_name, class_name;

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }


        /**
         * Must read in the same order that writeToParcel below writes, or the two names swap.
         */
        protected Subject(Parcel in) {
            subject_name = in.readString();
            class_name = in.readString();
        }

        /**
         * Android looks up this static CREATOR by name when reading a Subject back from a Parcel;
         * newArray sizes arrays of Subject.
         */
        public static final Creator<Subject> CREATOR = new Creator<Subject>() {
            @Override
            public Subject createFromParcel(Parcel in) {
                return new Subject(in);
            }

            @Override
            public Subject[] newArray(int size) {
                return new Subject[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(subject_name);
            dest.writeString(class_name);
        }
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDoj(String doj) {
        this.doj = doj;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setPf_no(String pf_no) {
        this.pf_no = pf_no;
    }

    public void setPan_no(String pan_no) {
        this.pan_no = pan_no;
    }

    public void setSpouse_name(String spouse_name) {
        this.spouse_name = spouse_name;
    }

    public void setLeave_bal(LeaveType[] leave_bal) {
        this.leave_bal = leave_bal;
    }

    /**
     * Returns the stored array itself, so changes made to its elements are visible through this
     * Staff.
     */
    public String[] getSections() {
        return sections;
    }

    public LeaveType[] getLeave_bal() {
        return leave_bal;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFormatted_dob() {
        return formatted_dob;
    }

    public void setFormatted_dob(String formatted_dob) {
        this.formatted_dob = formatted_dob;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * This is the only setter for isChecked. The value also travels in the parcel, so a checked
     * state set here survives passing the Staff between components.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFather_salutation() {
        return father_salutation;
    }

    public void setFather_salutation(String father_salutation) {
        this.father_salutation = father_salutation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public long getVehicle_pk() {
        return vehicle_pk;
    }

    public void setVehicle_pk(long vehicle_pk) {
        this.vehicle_pk = vehicle_pk;
    }

    public long getPk() {
        return pk;
    }

    public void setPk(long pk) {
        this.pk = pk;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdhaar_card_no(String adhaar_card_no) {
        this.adhaar_card_no = adhaar_card_no;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public boolean isAuthorised() {
        return authorised;
    }

    public void setAuthorised(boolean authorised) {
        this.authorised = authorised;
    }

    public boolean isBirthday_shown() {
        return birthday_shown;
    }

    public void setBirthday_shown(boolean birthday_shown) {
        this.birthday_shown = birthday_shown;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getTracking_url() {
        return tracking_url;
    }

    public void setTracking_url(String tracking_url) {
        this.tracking_url = tracking_url;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getPin_code() {
        return pin_code;
    }

    public void setPin_code(String pin_code) {
        this.pin_code = pin_code;
    }

    public String getMother_salutation() {
        return mother_salutation;
    }

    public void setMother_salutation(String mother_salutation) {
        this.mother_salutation = mother_salutation;
    }

    public String getMother_name() {
        return mother_name;
    }

    public void setMother_name(String mother_name) {
        this.mother_name = mother_name;
    }

    public String getMother_phone() {
        return mother_phone;
    }

    public void setMother_phone(String mother_phone) {
        this.mother_phone = mother_phone;
    }

    public String getFather_phone() {
        return father_phone;
    }

    public void setFather_phone(String father_phone) {
        this.father_phone = father_phone;
    }

    public String getMarital_status() {
        return marital_status;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getFather_image() {
        return father_image;
    }

    public void setFather_image(String father_image) {
        this.father_image = father_image;
    }

    public String getMother_image() {
        return mother_image;
    }

    public void setMother_image(String mother_image) {
        this.mother_image = mother_image;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public long getUser_pk() {
        return user_pk;
    }

    public void setUser_pk(long user_pk) {
        this.user_pk = user_pk;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getUan_no() {
        return uan_no;
    }

    public void setUan_no(String uan_no) {
        this.uan_no = uan_no;
    }


    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads back, so keep the
     * two lists aligned line for line. Strings may be null, since writeString and readString both
     * handle null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(doj);
        dest.writeString(qualification);
        dest.writeString(code);
        dest.writeString(department);
        dest.writeString(designation);
        dest.writeString(pf_no);
        dest.writeString(pan_no);
        dest.writeString(spouse_name);
        // flags is passed on so the nested LeaveType objects get the same write flags. A null
        // array is written as length -1.
        dest.writeTypedArray(leave_bal, flags);
        dest.writeStringArray(sections);
        dest.writeString(user_name);
        dest.writeString(password);
        dest.writeLong(pk);
        dest.writeString(name);
        dest.writeString(first_name);
        dest.writeString(last_name);
        dest.writeString(gender);
        dest.writeString(email);
        dest.writeString(dob);
        dest.writeString(formatted_dob);
        dest.writeString(mobile);
        dest.writeString(phone);
        dest.writeString(adhaar_card_no);
        // Booleans are written as bytes, 1 or 0, and rebuilt with != 0 on the read side.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(address);
        dest.writeString(father_name);
        dest.writeString(father_salutation);
        dest.writeString(city);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeLong(vehicle_pk);
        dest.writeString(vehicle_name);
        dest.writeByte((byte) (authorised ? 1 : 0));
        dest.writeByte((byte) (birthday_shown ? 1 : 0));
        dest.writeString(state);
        dest.writeString(card_no);
        dest.writeString(tracking_url);
        dest.writeString(blood_group);
        dest.writeString(pin_code);
        dest.writeString(mother_salutation);
        dest.writeString(mother_name);
        dest.writeString(mother_phone);
        dest.writeString(father_phone);
        dest.writeString(marital_status);
        dest.writeString(category);
        dest.writeString(religion);
        dest.writeString(father_image);
        dest.writeString(mother_image);
        dest.writeString(photo);
        dest.writeLong(user_pk);
        dest.writeString(uan_no);
    }

    /**
     * Android looks up CREATOR by reflection, which is why it looks unused. createFromParcel
     * delegates to the protected constructor, so unparceling follows the read order there.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Staff> CREATOR = new Parcelable.Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel in) {
            return new Staff(in);
        }

        @Override
        public Staff[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new Staff[size];
        }
    };

    public String getUser_name() {
        return user_name;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFather_name() {
        return father_name;
    }

    public String getDob() {
        return dob;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getAdhaar_card_no() {
        return adhaar_card_no;
    }

    /**
     * Creates a StaffService through ServiceLoader and asks it for the profile with the literal
     * "mobile" and the token. The request then goes to the inherited callService, with false and
     * with Staff.class as the type to decode into. The method returns nothing itself; callback is
     * what callService is given to report through.
     */
    public static void myProfile(Context context, String token, Callback<Staff> callback) {
        callService(context, callback, ServiceLoader.createService(StaffService.class).myProfile("mobile", token), false, Staff.class);
    }

    /**
     * Fetches the meeting credentials of one staff member and decodes the reply as a
     * MeetingCredential array.
     */
    public static void meetingCredential(Context context, String token, long staffPk, Callback<MeetingCredential[]> callback) {
        // Follows myProfile, but adds staffPk to the StaffService request and passes callService
        // an array class instead of Staff.class.
        callService(context, callback, ServiceLoader.createService(StaffService.class).meetingCredential("mobile", token, staffPk), false, MeetingCredential[].class);
    }
}
