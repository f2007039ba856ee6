/*
 * Models a student's profile as Gson reads it from the server. Static helpers fetch the dashboard
 * and the profile through Entity's callService. The is...Empty checks tell whether a tab's group
 * of fields holds any value. The Parcelable methods write the whole object as one JSON string and
 * parse it back. Nested types hold the subjects, qualifications, documents and siblings.
 */
package com.renrira.ssms.student.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.model.Transport;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.service.StudentService;
import com.renrira.ssms.user.model.Entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A student's record as the profile shows it: one group of fields for each tab. It travels to
 * the tabs as a Parcelable holding its JSON.
 */
@Getter
public class Student extends Entity implements Parcelable {
    private String name;
    private String image;
    private String class_name;
    private String section_name;
    private String registeration_no;
    private String roll_no;
    private String sr_no;
    private String board_reg_no;
    private String board_roll_no;
    private String house;
    private String formatted_dob;
    private String email;
    private String mobile;
    private String phone;
    private String address;
    private String category;
    private String cast;
    private String marital_status;
    private String class_incharge;
    private String class_incharge_mobile_no;
    private String father_salutation;
    private String father_name;
    private String father_phone;
    /**
     * father_image and mother_image are the only fields here with setters, so they are the only
     * ones other code can change after parsing.
     */
    @Setter
    private String father_image;
    private String mother_salutation;
    private String mother_name;
    private String mother_phone;
    @Setter
    private String mother_image;
    private Transport transport;
    private double height;
    private double weight;
    private String blood_group;
    private String left_vision;
    private String right_vision;
    private String dental_hygiene;
    private String physical_disability;
    private String gender;
    private String birth_place;
    private String religion;
    private boolean bpl;
    private String aadhaar_no;
    private String voter_card_no;
    private String family_uid;
    private String bank_name;
    private String bank_account_no;
    private String bank_ifsc_code;
    private Subject[] subjects;
    private Qualification[] qualifications;
    private Document[] documents;
    private List<Sibling> siblings;

    /**
     * Requests the student dashboard with platform "mobile". The false is showErrorMessage, and
     * callService unwraps the response envelope into a StudentDashboard.
     */
    public static void dashboard(Context context, String token, Callback<StudentDashboard> callback) {
        callService(context, callback, ServiceLoader.createService(AppService.class)
                .studentDashboard("mobile", token), false, StudentDashboard.class);
    }

    /**
     * Same flow for the signed-in student's own profile, parsed into a Student.
     */
    public static void myProfile(Context context, String token, Callback<Student> callback) {
        callService(context, callback, ServiceLoader.createService(StudentService.class)
                .myProfile("mobile", token), false, Student.class);
    }

    /**
     * True when every listed field is null, empty or only whitespace; for example, an address of "
     * " alone still leaves the group empty.
     */
    public boolean isProfileDetailEmpty() {
        return allBlank(father_name, mother_name, father_phone, mother_phone, address, roll_no, class_incharge, email,
                mobile, phone, formatted_dob, category, cast, marital_status, board_reg_no, board_roll_no, sr_no, house);
    }

    /**
     * Height and weight count as missing only at exactly 0, so a record with weight 40 and nothing
     * else is not empty.
     */
    public boolean isHealthEmpty() {
        return height == 0 && weight == 0
                && allBlank(blood_group, left_vision, right_vision, dental_hygiene, physical_disability);
    }

    public boolean isAdditionalDetailEmpty() {
        // bpl set to true on its own makes the group non-empty, because false can't be told apart
        // from unset.
        return !bpl && allBlank(gender, birth_place, religion, aadhaar_no, voter_card_no, family_uid);
    }

    public boolean isBankDetailEmpty() {
        return allBlank(bank_name, bank_account_no, bank_ifsc_code);
    }

    /**
     * Returns false at the first value with non-whitespace text, otherwise true, including when
     * given no values. For example, allBlank(null, " ", "A") returns false when it reaches "A".
     */
    private static boolean allBlank(String... values) {
        for (String value : values) {
            if (value != null && !TextUtils.isEmpty(value.trim())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into the parcel as one JSON string, so every field Gson serializes
        // survives the trip; flags are not used.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            // Gson builds the new Student from the string that writeToParcel wrote.
            return new Gson().fromJson(in.readString(), Student.class);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    @Getter
    public static class Subject {
        private String name;
        private String teacher;
    }

    @Getter
    public static class Qualification {
        private String name;
        private String board;
        private String year;
        private String percentage;
    }

    @Getter
    public static class Document {
        private String name;
        private String file;
    }

    @Getter
    public static class Sibling {
        private String name;
        private String class_name;
    }
}
