/*
 * Lets the user edit a student's email, phone and mobile number. onCreate fills three text fields
 * from the ContactInfoModel returned by getData(). Each change to a field goes through update,
 * which writes that field's text into the model. start opens the screen with the model passed
 * under the "data" extra.
 */
package com.renrira.ssms.student.edit.contactInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.material.textfield.TextInputLayout;
import com.renrira.ssms.Interfaces.OnTextChangedListener;
import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.AbstractStudentEditInfoActivity;

public class EditStudentContactInfoActivity extends AbstractStudentEditInfoActivity {

    /**
     * One constant per text field; update switches on it to choose which model setter receives the
     * text.
     */
    private enum Update {EMAIL, PHONE, MOBILE}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_contact_info);
        setupToolbar("Contact Info", null, true);

        TextInputLayout emailLayout = findViewById(R.id.emailTextInput);
        TextInputLayout phoneLayout = findViewById(R.id.phoneTextInput);
        TextInputLayout mobileLayout = findViewById(R.id.mobileTextInput);

        // The listeners are attached before the fields are filled below, so each setText call also
        // runs update and writes the shown text back into the model; a null value from the model
        // comes back as an empty string.
        emailLayout.getEditText().addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> update(Update.EMAIL, s));
        phoneLayout.getEditText().addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> update(Update.PHONE, s));
        mobileLayout.getEditText().addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> update(Update.MOBILE, s));

        Parcelable data = getData();
        if (data instanceof ContactInfoModel) {
            ContactInfoModel contactInfoModel = (ContactInfoModel) data;
            emailLayout.getEditText().setText(contactInfoModel.getEmail());
            phoneLayout.getEditText().setText(contactInfoModel.getPhone());
            mobileLayout.getEditText().setText(contactInfoModel.getMobile());
        }
    }

    /**
     * Looks the model up again on every change instead of caching it; when getData() returns
     * anything other than a ContactInfoModel, the change is dropped without notice.
     */
    private void update(Update update, CharSequence text) {
        Parcelable data = getData();
        if (data instanceof ContactInfoModel) {
            ContactInfoModel contactInfoModel = (ContactInfoModel) data;
            switch (update) {
                case EMAIL:
                    contactInfoModel.setEmail(text.toString());
                    break;
                case PHONE:
                    contactInfoModel.setPhone(text.toString());
                    break;
                case MOBILE:
                    contactInfoModel.setMobile(text.toString());
                    break;
            }
        }
    }

    /**
     * Passes the model as a Parcelable extra under the key "data", so the new screen receives a
     * parcelled copy rather than the caller's instance.
     */
    public static void start(Context context, Parcelable data) {
        Intent intent = new Intent(context, EditStudentContactInfoActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public String getUpdateType() {
        return "contact_info";
    }
}
