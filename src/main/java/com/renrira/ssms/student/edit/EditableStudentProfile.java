/*
 * Holds a student's editable fields as Gson maps them, and Lombok generates a getter and setter
 * for each. The section models copy their fields out of it. The same class carries a saved section
 * as JSON in the update broadcast. A SerializedName sets a field's JSON key; without one, the Java
 * name is used.
 */
package com.renrira.ssms.student.edit;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * The fields of a student's record that the profile editors change, under the record's keys.
 */
@Getter
@Setter
public class EditableStudentProfile {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String gender;
    private String dob;
    @SerializedName("birth_place")
    private String birthPlace;

    private String email;
    private String phone;
    private String mobile;

    private String address;
    private String state;
    private String city;
    @SerializedName("pin_code")
    private String pinCode;

    @SerializedName("bank_name")
    private String bankName;
    @SerializedName("bank_account_no")
    private String bankAccountNo;
    @SerializedName("bank_ifsc_code")
    private String bankIFSCCode;

    /**
     * The key is "bpl" while the field is BPL; Lombok names this boolean's accessors isBPL and
     * setBPL.
     */
    @SerializedName("bpl")
    private boolean BPL;
    private String category;
    /**
     * The pk fields are primitive longs, so a pk that the JSON leaves out reads as 0, the same as
     * a pk of 0.
     */
    @SerializedName("category_pk")
    private long categoryPk;
    private String religion;
    @SerializedName("religion_pk")
    private long religionPk;
    /**
     * The JSON key is "cast" while the field is caste, so a rename on either side changes which
     * value is read and written.
     */
    @SerializedName("cast")
    private String caste;
    @SerializedName("caste_pk")
    private long castePk;

    /**
     * Primitive doubles, so a missing height or weight reads as 0.
     */
    private double height;
    private double weight;
    @SerializedName("left_vision")
    private String leftVision;
    @SerializedName("right_vision")
    private String rightVision;
    @SerializedName("dental_hygiene")
    private String dentalHygiene;
    @SerializedName("blood_group")
    private String bloodGroup;
    @SerializedName("physical_disability")
    private String physicalDisability;
    @SerializedName("physical_disability_pk")
    private long physicalDisabilityPk;

    @SerializedName("aadhaar_no")
    private String aadhaarNo;
    @SerializedName("voter_card_no")
    private String voterCardNo;
    @SerializedName("family_uid")
    private String familyUID;

    @SerializedName("father_name")
    private String fatherName;
    @SerializedName("father_image")
    private String fatherImage;
    @SerializedName("father_salutation")
    private String fatherSalutation;
    /**
     * The ages are ints, so an age that the JSON leaves out reads as 0.
     */
    @SerializedName("father_age")
    private int fatherAge;
    @SerializedName("father_email")
    private String fatherEmail;
    @SerializedName("father_phone")
    private String fatherPhone;
    @SerializedName("father_qualification")
    private String fatherQualification;
    @SerializedName("father_occupation")
    private String fatherOccupation;
    @SerializedName("father_aadhaar_id")
    private String fatherAadhaarID;
    @SerializedName("father_annual_income")
    private String fatherAnnualIncome;

    @SerializedName("mother_name")
    private String motherName;
    @SerializedName("mother_image")
    private String motherImage;
    @SerializedName("mother_salutation")
    private String motherSalutation;
    @SerializedName("mother_age")
    private int motherAge;
    @SerializedName("mother_email")
    private String motherEmail;
    @SerializedName("mother_phone")
    private String motherPhone;
    @SerializedName("mother_qualification")
    private String motherQualification;
    @SerializedName("mother_occupation")
    private String motherOccupation;
    @SerializedName("mother_aadhaar_id")
    private String motherAadhaarID;
    @SerializedName("mother_annual_income")
    private String motherAnnualIncome;
}
