/*
 * Edits a student's bank name, account number and IFSC code, and writes each text change straight
 * into the BankDetailModel returned by getData. onCreate first attaches listeners to the three
 * fields and then fills them from the model. Each listener maps its field to a local UpdateType
 * key that update turns into a setter call. getUpdateType returns the "bank_detail" section key.
 */
package com.renrira.ssms.student.edit.bankDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.renrira.ssms.Interfaces.OnChangeCharSequence;
import com.renrira.ssms.Interfaces.OnTextChangedListener;
import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.AbstractStudentEditInfoActivity;

public class EditBankDetailActivity extends AbstractStudentEditInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_bank_detail);
        setupToolbar("Bank Detail", null, true);

        TextInputLayout bankInput = findViewById(R.id.bankTextInput);
        TextInputLayout accountNoInput  = findViewById(R.id.accountNoTextInput);
        TextInputLayout ifscCodeInput = findViewById(R.id.ifscCodeTextInput);

        addTextChangeListener(bankInput.getEditText(), text -> update(UpdateType.BANK_NAME, text));
        addTextChangeListener(accountNoInput.getEditText(), text -> update(UpdateType.ACCOUNT_NO, text));
        addTextChangeListener(ifscCodeInput.getEditText(), text -> update(UpdateType.IFSC_CODE, text));

        // The cast is unchecked, so the screen must be started with a BankDetailModel. Other data
        // throws ClassCastException, and null data throws NullPointerException on the getters
        // below.
        BankDetailModel model = (BankDetailModel) getData();

        // These run after the listeners are attached, so each setText also calls update and stores
        // the same value back.
        bankInput.getEditText().setText(model.getBankName());
        accountNoInput.getEditText().setText(model.getAccountNo());
        ifscCodeInput.getEditText().setText(model.getIFSC());
    }

    private void addTextChangeListener(EditText editText, OnChangeCharSequence listener) {
        // Forwards only the full current text s and drops the start, before and count details of
        // the change.
        editText.addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> listener.onChange(s));
    }

    private void update(UpdateType type, CharSequence s) {
        // The model is fetched on every change with the same unchecked cast as onCreate.
        BankDetailModel model = (BankDetailModel) getData();
        switch (type) {
            case BANK_NAME:
                model.setBankName(s.toString());
                break;
            case ACCOUNT_NO:
                model.setAccountNo(s.toString());
                break;
            case IFSC_CODE:
                model.setIFSC(s.toString());
                break;
        }
    }

    /**
     * Launch helper. The data should be a BankDetailModel, for example one from
     * BankDetailModel.newInstanceFrom.
     */
    public static void start(Context context, Parcelable data) {
        Intent intent = new Intent(context, EditBankDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected String getUpdateType() {
        return "bank_detail";
    }

    /**
     * Local keys that choose which model setter update calls.
     */
    enum UpdateType {
        BANK_NAME, ACCOUNT_NO, IFSC_CODE
    }
}
