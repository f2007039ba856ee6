/*
 * Edits a student's address, state, city and pin code, and writes every keystroke straight into
 * the AddressModel returned by the base class's getData. Each of the four fields gets a listener
 * that maps it to a local UpdateType key, and update copies the new text into the matching model
 * field. start passes the model in the "data" extra, and getUpdateType supplies the section key.
 */
package com.renrira.ssms.student.edit.address;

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

public class EditAddressActivity extends AbstractStudentEditInfoActivity {

    @Override
    public String getUpdateType() {
        // The section key this screen reports through getUpdateType.
        return "address_info";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_address_info);
        setupToolbar("Address Info", null, true);

        TextInputLayout addressInput = findViewById(R.id.addressTextInput);
        TextInputLayout stateInput = findViewById(R.id.stateTextInput);
        TextInputLayout cityInput = findViewById(R.id.cityTextInput);
        TextInputLayout pinCodeInput = findViewById(R.id.pinCodeTextInput);

        // Listeners are attached before the fields are filled below, so each setText also runs
        // update and writes the same value back into the model.
        setTextChangeListener(addressInput.getEditText(), address -> update(UpdateType.ADDRESS, address));
        setTextChangeListener(stateInput.getEditText(), state -> update(UpdateType.STATE, state));
        setTextChangeListener(cityInput.getEditText(), city -> update(UpdateType.CITY, city));
        setTextChangeListener(pinCodeInput.getEditText(), pinCode -> update(UpdateType.PIN_CODE, pinCode));

        Parcelable data = getData();
        // If data is null or not an AddressModel, the fields stay empty and update ignores every
        // later edit.
        if (data instanceof AddressModel) {
            AddressModel model = (AddressModel) data;
            addressInput.getEditText().setText(model.getAddress());
            stateInput.getEditText().setText(model.getState());
            cityInput.getEditText().setText(model.getCity());
            pinCodeInput.getEditText().setText(model.getPinCode());
        }
    }

    private void update(UpdateType type, CharSequence sequence) {
        // The model is looked up again on each change instead of being kept from onCreate. The
        // instanceof check makes edits a no-op when no AddressModel was supplied.
        Parcelable data = getData();
        if (data instanceof AddressModel) {
            AddressModel addressModel = (AddressModel) data;
            switch (type) {
                case ADDRESS:
                    addressModel.setAddress(sequence.toString());
                    break;
                case STATE:
                    addressModel.setState(sequence.toString());
                    break;
                case CITY:
                    addressModel.setCity(sequence.toString());
                    break;
                case PIN_CODE:
                    addressModel.setPinCode(sequence.toString());
                    break;
            }
        }
    }

    private void setTextChangeListener(EditText editText, OnChangeCharSequence listener) {
        // Adapts the four-argument text-changed callback to the one-argument listener, passing on
        // only the field's full current text s.
        editText.addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> listener.onChange(s));
    }

    /**
     * Launch helper. The caller should pass an AddressModel, otherwise the screen shows and stores
     * nothing.
     */
    public static void start(Context context, Parcelable data) {
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    /**
     * Local keys that choose which model field update writes. They are separate from the
     * annotation of the same name in the parent package.
     */
    enum UpdateType {
        ADDRESS, STATE, CITY, PIN_CODE
    }
}
