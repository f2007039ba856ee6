/*
 * Carries a student's BPL flag plus category, religion and caste, each held both as a display name
 * and as a pk. It moves between screens as a Parcelable and renders as Gson JSON through toString.
 * newInstanceFrom copies all seven values from an EditableStudentProfile, and the edit screen then
 * changes the flag and the pk fields through the setters.
 */
package com.renrira.ssms.student.edit.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.EditableStudentProfile;

public class CategoryModel implements Parcelable {
    /**
     * Gson keys each value by its field name as written, so this one appears as "BPL" in the JSON.
     */
    private boolean BPL;
    private String category;
    private String religion;
    private String caste;
    /**
     * The pk fields are 0 in an instance made with the no-argument constructor until they are set
     * or copied by newInstanceFrom.
     */
    private long categoryPk;
    private long religionPk;
    private long castePk;

    public void setBPL(boolean BPL) {
        this.BPL = BPL;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public void setCastePk(long castePk) {
        this.castePk = castePk;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * This sets only the pk. The category name keeps its old value, and toString serialises both.
     */
    public void setCategoryPk(long categoryPk) {
        this.categoryPk = categoryPk;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setReligionPk(long religionPk) {
        this.religionPk = religionPk;
    }

    public boolean isBPL() {
        return BPL;
    }

    public String getCategory() {
        return category;
    }

    public String getReligion() {
        return religion;
    }

    public String getCaste() {
        return caste;
    }

    public long getCategoryPk() {
        return categoryPk;
    }

    public long getReligionPk() {
        return religionPk;
    }

    public long getCastePk() {
        return castePk;
    }

    public CategoryModel() {
    }

    protected CategoryModel(Parcel in) {
        // The flag travels as one byte, and any non-zero byte reads back as true. The read order
        // must match writeToParcel: the flag, then category, religion and caste strings, then
        // their three pks.
        BPL = in.readByte() != 0;
        category = in.readString();
        religion = in.readString();
        caste = in.readString();
        categoryPk = in.readLong();
        religionPk = in.readLong();
        castePk = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false to pair with the byte check in the Parcel constructor.
        dest.writeByte((byte) (BPL ? 1 : 0));
        dest.writeString(category);
        dest.writeString(religion);
        dest.writeString(caste);
        dest.writeLong(categoryPk);
        dest.writeLong(religionPk);
        dest.writeLong(castePk);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. It rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };

    @Override
    public String toString() {
        // The output holds all seven fields. A pk changed through its setter can therefore sit
        // beside a name that still shows the earlier choice.
        return new Gson().toJson(this);
    }

    public static CategoryModel newInstanceFrom(EditableStudentProfile studentProfile) {
        CategoryModel model = new CategoryModel();
        model.BPL = studentProfile.isBPL();
        model.categoryPk = studentProfile.getCategoryPk();
        model.category = studentProfile.getCategory();
        model.castePk = studentProfile.getCastePk();
        model.caste = studentProfile.getCaste();
        model.religion = studentProfile.getReligion();
        model.religionPk = studentProfile.getReligionPk();

        return model;
    }
}
