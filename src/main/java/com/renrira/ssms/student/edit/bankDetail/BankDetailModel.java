/*
 * Holds a student's bank name, account number and IFSC code so they can move between screens as a
 * Parcelable and be rendered as JSON. newInstanceFrom copies the three values out of an
 * EditableStudentProfile, the setters change them as the user edits, and toString serialises the
 * fields with Gson.
 */
package com.renrira.ssms.student.edit.bankDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.renrira.ssms.student.edit.EditableStudentProfile;

public class BankDetailModel implements Parcelable {
    private String bankName;
    private String accountNo;
    private String IFSC;

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getIFSC() {
        return IFSC;
    }

    public BankDetailModel() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them: bank name, account number, IFSC.
     * Changing one order without the other swaps the values.
     */
    protected BankDetailModel(Parcel in) {
        bankName = in.readString();
        accountNo = in.readString();
        IFSC = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeString(accountNo);
        dest.writeString(IFSC);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Gson uses the field names as keys, so renaming a field, for example IFSC, changes the
        // key in the output JSON.
        return new Gson().toJson(this);
    }

    public static BankDetailModel newInstanceFrom(EditableStudentProfile profile) {
        BankDetailModel bankDetailModel = new BankDetailModel();
        bankDetailModel.accountNo = profile.getBankAccountNo();
        bankDetailModel.bankName = profile.getBankName();
        bankDetailModel.IFSC = profile.getBankIFSCCode();
        return bankDetailModel;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<BankDetailModel> CREATOR = new Creator<BankDetailModel>() {
        @Override
        public BankDetailModel createFromParcel(Parcel in) {
            return new BankDetailModel(in);
        }

        @Override
        public BankDetailModel[] newArray(int size) {
            return new BankDetailModel[size];
        }
    };
}
