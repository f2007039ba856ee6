/*
 * Lets the user edit a student's identification numbers, writing each keystroke straight into the
 * IdentityModel that getData() returns. Three text fields are bound, and each listener hands its
 * text to update with an UpdateType that names the setter to call. The fields are then filled from
 * the model; because the listeners are attached first, those setText calls also pass through
 * update.
 */
package com.renrira.ssms.student.edit.identification;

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

public class EditIdentityActivity extends AbstractStudentEditInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_identification_info);
        setupToolbar("Identification Detail", null, true);

        TextInputLayout aadhaarIdTextInputLayout = findViewById(R.id.aadhaarIdTextInput);
        TextInputLayout voterIdTextInputLayout = findViewById(R.id.voterIdTextInput);
        TextInputLayout familyIdTextInputLayout = findViewById(R.id.familyIdTextInput);

        addTextChangeListener(aadhaarIdTextInputLayout.getEditText(), text -> update(UpdateType.AADHAAR_ID, text));
        addTextChangeListener(voterIdTextInputLayout.getEditText(), text -> update(UpdateType.VOTER_ID, text));
        addTextChangeListener(familyIdTextInputLayout.getEditText(), text -> update(UpdateType.FAMILY_ID, text));

        IdentityModel data = (IdentityModel) getData();

        aadhaarIdTextInputLayout.getEditText().setText(data.getAadhaarNo());
        voterIdTextInputLayout.getEditText().setText(data.getVoterCardNo());
        familyIdTextInputLayout.getEditText().setText(data.getFamilyUID());
    }

    /**
     * Passes on only the current text s from each change callback; start, before and count are
     * ignored.
     */
    private void addTextChangeListener(EditText editText, OnChangeCharSequence onChangeCharSequence) {
        editText.addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> onChangeCharSequence.onChange(s));
    }

    /**
     * Stores the text exactly as typed, with no trimming or checking. text must not be null.
     */
    private void update(UpdateType type, Object text) {
        // Fetched on every call rather than cached, so each write goes to whatever model getData()
        // returns at that moment.
        IdentityModel data = (IdentityModel) getData();
        switch (type) {
            case AADHAAR_ID:
                data.setAadhaarNo(text.toString());
                break;
            case VOTER_ID:
                data.setVoterCardNo(text.toString());
                break;
            case FAMILY_ID:
                data.setFamilyUID(text.toString());
                break;
        }
    }

    @Override
    protected String getUpdateType() {
        return "identity_info";
    }

    /**
     * Places the model under the "data" extra, the same key the health screen uses; the model must
     * be Parcelable to travel inside the Intent.
     */
    public static void start(Context context, Parcelable model) {
        Intent intent = new Intent(context, EditIdentityActivity.class);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    /**
     * Each constant selects one setter in update.
     */
    enum UpdateType {
        AADHAAR_ID, VOTER_ID, FAMILY_ID
    }
}
