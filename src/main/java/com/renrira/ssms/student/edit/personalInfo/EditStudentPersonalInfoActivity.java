/*
 * Lets the user edit a student's first name, last name, gender, date of birth and place of birth.
 * Each change is written straight into the object returned by getData. onCreate attaches a
 * listener to every field before filling the fields, so the initial setText calls also pass
 * through update and write the same values back. Date of birth is shown in a readable pattern but
 * stored as a yyyy-MM-dd string. Gender is limited to the entries of GENDER_LIST. start opens the
 * screen with the model under the "data" extra.
 */
package com.renrira.ssms.student.edit.personalInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.renrira.ssms.Interfaces.EditTextConfiguration;
import com.renrira.ssms.Interfaces.OnChangeCharSequence;
import com.renrira.ssms.Interfaces.OnTextChangedListener;
import com.renrira.ssms.R;
import com.renrira.ssms.student.edit.AbstractStudentEditInfoActivity;
import com.renrira.ssms.views.editText.configuration.DatePickEditTextConfiguration;
import com.renrira.ssms.views.editText.configuration.DropDownEditTextConfiguration;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.Arrays;
import java.util.List;

public class EditStudentPersonalInfoActivity extends AbstractStudentEditInfoActivity {

    /**
     * Fixed choices for the gender drop-down. setGenderText also uses this list, so a stored
     * gender is shown only when it exactly matches one of these entries.
     */
    public static final List<String> GENDER_LIST = Arrays.asList("Male", "Female", "Other");
    /**
     * Shows the picked date with the pattern "E, d MMM y" but stores it in ISO form, the same
     * shape onCreate parses back. For example, 5 March 2010 is stored as "2010-03-05".
     */
    private final DatePickEditTextConfiguration datePickConfiguration =
            new DatePickEditTextConfiguration("E, d MMM y",
                    date -> update(Update.DOB, date.format(DateTimeFormatter.ISO_LOCAL_DATE)));

    private final EditTextConfiguration dropDownConfiguration = new DropDownEditTextConfiguration<>(GENDER_LIST, (parent, view, position, id) -> {
        // Only String items reach update; any other object the adapter returns is ignored.
        Object itemAtPosition = parent.getItemAtPosition(position);
        if (itemAtPosition instanceof String) {
            update(Update.GENDER, (String) itemAtPosition);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_personal_info);
        setupToolbar("Personal Detail", null, true);

        TextInputLayout firstNameInput = findViewById(R.id.firstNameTextInput);
        TextInputLayout lastNameInput = findViewById(R.id.lastNameTextInput);
        TextInputLayout genderInput = findViewById(R.id.genderTextInput);
        TextInputLayout dobInput = findViewById(R.id.dobTextInput);
        TextInputLayout placeOfBirthInput = findViewById(R.id.placeOfBirthTextInput);

        // This cast assumes the base activity holds a PersonalInfoModel, whereas update checks the
        // type first.
        PersonalInfoModel data = (PersonalInfoModel) getData();

        dropDownConfiguration.configure(genderInput.getEditText());

        // A missing date leaves the picker with no selected date. A stored value must be in
        // yyyy-MM-dd form, or LocalDate.parse throws DateTimeParseException.
        if (data.getDob() != null) {
            LocalDate date = LocalDate.parse(data.getDob(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            datePickConfiguration.setSelectedDate(date);
        }
        // Caps the picker at today, so a birth date cannot lie in the future.
        datePickConfiguration.setMaxDate(LocalDate.now());
        datePickConfiguration.configure(dobInput.getEditText());

        // Listeners are attached before the setText calls below, so filling the fields also runs
        // update with the stored values.
        setTextChangeListener(placeOfBirthInput.getEditText(),
                sequence -> update(Update.BIRTH_PLACE, sequence));

        setTextChangeListener(firstNameInput.getEditText(), sequence -> update(Update.FIRST_NAME, sequence));
        setTextChangeListener(lastNameInput.getEditText(), sequence -> update(Update.LAST_NAME, sequence));

        firstNameInput.getEditText().setText(data.getFirstName());
        lastNameInput.getEditText().setText(data.getLastName());
        placeOfBirthInput.getEditText().setText(data.getPlaceOfBirth());
        // Gender goes through setGenderText rather than setText, so a value outside GENDER_LIST is
        // not shown.
        setGenderText(genderInput.getEditText(), data.getGender());
    }

    /**
     * Adapts an OnChangeCharSequence to a text watcher, passing on only the new text.
     */
    private void setTextChangeListener(EditText text, OnChangeCharSequence listener) {
        text.addTextChangedListener((OnTextChangedListener)
                (s, start, before, count) -> listener.onChange(s));
    }

    private void setGenderText(EditText text, String gender) {
        // indexOf compares with equals, so the match is case-sensitive. "Female" is shown, while
        // "female" or null gives -1 and leaves the field unchanged.
        int index = GENDER_LIST.indexOf(gender);
        if (index != -1) {
            text.setText(GENDER_LIST.get(index));
        }
    }

    private void update(Update type, CharSequence data) {
        // Fetched again on every call, so each edit goes to whatever object the base activity
        // currently holds. If that object is not a PersonalInfoModel, the edit is dropped.
        Parcelable parcelable = getData();
        if (parcelable instanceof PersonalInfoModel) {
            PersonalInfoModel info = (PersonalInfoModel) parcelable;
            switch (type) {
                case FIRST_NAME:
                    info.setFirstName(data.toString());
                    break;
                case LAST_NAME:
                    info.setLastName(data.toString());
                    break;
                case GENDER:
                    info.setGender(data.toString());
                    break;
                // Arrives already formatted as yyyy-MM-dd by the date picker callback.
                case DOB:
                    info.setDob(data.toString());
                    break;
                case BIRTH_PLACE:
                    info.setPlaceOfBirth(data.toString());
                    break;
                default:
            }
        }
    }

    /**
     * Callers pass the model to edit, and it travels under the "data" extra key.
     */
    public static void start(Context context, Parcelable parcelable) {
        Intent intent = new Intent(context, EditStudentPersonalInfoActivity.class);
        intent.putExtra("data", parcelable);
        context.startActivity(intent);
    }

    @Override
    public String getUpdateType() {
        return "personal_info";
    }

    private enum Update {
        FIRST_NAME, LAST_NAME, GENDER, DOB, BIRTH_PLACE
    }
}
