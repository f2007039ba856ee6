/*
 * Holds the on/off switches for a student's own profile screen, as booleans that Gson fills from
 * JSON through the @SerializedName keys. One group covers the profile as a whole and its two
 * photos, and a second group covers editing each section of the profile details. A key missing
 * from the payload leaves its flag false, because every field is a primitive boolean with no
 * initializer. The is... getters read the flags, and setters change them after parsing or on the
 * shared DEFAULT.
 */
package com.renrira.ssms.user.student;

import com.google.gson.annotations.SerializedName;

public class MyProfilePermission {

    /**
     * One shared instance whose flags are all false as built. The field is not final, so it can be
     * reassigned, and its setters change the instance itself. StudentUserPermissions.DEFAULT holds
     * this same object, so a change made here also shows through that default.
     */
    public static MyProfilePermission DEFAULT = new MyProfilePermission();

    /**
     * This key names the boolean inside the nested object, while StudentUserPermissions uses the
     * same key for the whole object. A payload such as {"my_profile": {"my_profile": true,
     * "edit_my_profile": true}} therefore gives enable true and myProfileEditEnabled true.
     */
    @SerializedName("my_profile")
    private boolean enable;
    @SerializedName("edit_my_profile")
    private boolean myProfileEditEnabled;
    /**
     * The photo flags are stored apart from edit_my_profile and nothing here links them.
     * {"edit_my_profile": false, "edit_my_profile_pic": true} gives isMyProfileEditEnabled false
     * and isMyPhotoChangeEnable true.
     */
    @SerializedName("edit_my_profile_pic")
    private boolean myPhotoChangeEnable;
    @SerializedName("edit_my_guardian_pic")
    private boolean guardianPhotoChangeEnable;

    // -------------------------------------------------
    // Detailed information in my profile
    // -------------------------------------------------
    // Personal Information
    @SerializedName("edit_personal_info")
    private boolean editPersonalInfoEnabled;
    // Contact Information
    @SerializedName("edit_contact_info")
    private boolean editContactInfoEnabled;
    // Category Information
    @SerializedName("edit_category_info")
    private boolean editCategoryInfoEnabled;
    // Health Information
    @SerializedName("edit_health_info")
    private boolean editHealthInfoEnabled;
    // Father Information
    @SerializedName("edit_father_info")
    private boolean editFatherInfoEnabled;
    // Mother Information
    @SerializedName("edit_mother_info")
    private boolean editMotherInfoEnabled;
    // Address Information
    @SerializedName("edit_address_info")
    private boolean editAddressInfoEnabled;
    // Bank Information
    @SerializedName("edit_bank_info")
    private boolean editBankInfoEnabled;
    // Identification Information
    @SerializedName("edit_identification_info")
    private boolean editIdentificationInfoEnabled;
    // End detailed information of my profile
    // ----------------------------------------------
    public MyProfilePermission() {
    }

    /**
     * Each section setter writes only its own field and checks nothing. Enabling a section does
     * not turn on enable or myProfileEditEnabled.
     */
    public void setEditAddressInfoEnabled(boolean editAddressInfoEnabled) {
        this.editAddressInfoEnabled = editAddressInfoEnabled;
    }

    public void setEditBankInfoEnabled(boolean editBankInfoEnabled) {
        this.editBankInfoEnabled = editBankInfoEnabled;
    }

    public void setEditCategoryInfoEnabled(boolean editCategoryInfoEnabled) {
        this.editCategoryInfoEnabled = editCategoryInfoEnabled;
    }

    public void setEditContactInfoEnabled(boolean editContactInfoEnabled) {
        this.editContactInfoEnabled = editContactInfoEnabled;
    }

    public void setEditFatherInfoEnabled(boolean editFatherInfoEnabled) {
        this.editFatherInfoEnabled = editFatherInfoEnabled;
    }

    public void setEditHealthInfoEnabled(boolean editHealthInfoEnabled) {
        this.editHealthInfoEnabled = editHealthInfoEnabled;
    }

    public void setEditIdentificationInfoEnabled(boolean editIdentificationInfoEnabled) {
        this.editIdentificationInfoEnabled = editIdentificationInfoEnabled;
    }

    public void setEditMotherInfoEnabled(boolean editMotherInfoEnabled) {
        this.editMotherInfoEnabled = editMotherInfoEnabled;
    }

    public void setEditPersonalInfoEnabled(boolean editPersonalInfoEnabled) {
        this.editPersonalInfoEnabled = editPersonalInfoEnabled;
    }

    /**
     * Changes only the my_profile flag; the other twelve flags keep their values.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setGuardianPhotoChangeEnable(boolean guardianPhotoChangeEnable) {
        this.guardianPhotoChangeEnable = guardianPhotoChangeEnable;
    }

    public void setMyPhotoChangeEnable(boolean myPhotoChangeEnable) {
        this.myPhotoChangeEnable = myPhotoChangeEnable;
    }

    public void setMyProfileEditEnabled(boolean myProfileEditEnabled) {
        this.myProfileEditEnabled = myProfileEditEnabled;
    }

    @Override
    public String toString() {
        // Builds the text by calling each getter rather than reading the fields, and lists all
        // thirteen flags in declaration order. A freshly built instance prints every flag as
        // false, and StudentUserPermissions.toString embeds this text.
        return "MyProfilePermission(" +
                "enable=" + isEnable() +
                ", myProfileEditEnabled=" + isMyProfileEditEnabled() +
                ", myPhotoChangeEnable=" + isMyPhotoChangeEnable() +
                ", guardianPhotoChangeEnable=" + isGuardianPhotoChangeEnable() +
                ", editPersonalInfoEnabled=" + isEditPersonalInfoEnabled() +
                ", editContactInfoEnabled=" + isEditContactInfoEnabled() +
                ", editCategoryInfoEnabled=" + isEditCategoryInfoEnabled() +
                ", editHealthInfoEnabled=" + isEditHealthInfoEnabled() +
                ", editFatherInfoEnabled=" + isEditFatherInfoEnabled() +
                ", editMotherInfoEnabled=" + isEditMotherInfoEnabled() +
                ", editAddressInfoEnabled=" + isEditAddressInfoEnabled() +
                ", editBankInfoEnabled=" + isEditBankInfoEnabled() +
                ", editIdentificationInfoEnabled=" + isEditIdentificationInfoEnabled() +
                ')';
    }

    /**
     * Getters return the stored flag directly. A false result can mean the JSON sent false or left
     * the key out.
     */
    public boolean isEnable() {
        return enable;
    }

    public boolean isMyProfileEditEnabled() {
        return myProfileEditEnabled;
    }

    public boolean isMyPhotoChangeEnable() {
        return myPhotoChangeEnable;
    }

    public boolean isGuardianPhotoChangeEnable() {
        return guardianPhotoChangeEnable;
    }

    /**
     * The section getters do not consult isMyProfileEditEnabled or isEnable, so a caller that
     * needs both conditions must check each one.
     */
    public boolean isEditPersonalInfoEnabled() {
        return editPersonalInfoEnabled;
    }

    public boolean isEditContactInfoEnabled() {
        return editContactInfoEnabled;
    }

    public boolean isEditCategoryInfoEnabled() {
        return editCategoryInfoEnabled;
    }

    public boolean isEditHealthInfoEnabled() {
        return editHealthInfoEnabled;
    }

    public boolean isEditFatherInfoEnabled() {
        return editFatherInfoEnabled;
    }

    public boolean isEditMotherInfoEnabled() {
        return editMotherInfoEnabled;
    }

    public boolean isEditAddressInfoEnabled() {
        return editAddressInfoEnabled;
    }

    public boolean isEditBankInfoEnabled() {
        return editBankInfoEnabled;
    }

    public boolean isEditIdentificationInfoEnabled() {
        return editIdentificationInfoEnabled;
    }
}
