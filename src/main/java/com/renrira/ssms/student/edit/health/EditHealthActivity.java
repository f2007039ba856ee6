/*
 * Lets the user edit a student's health details, writing each change straight into the HealthModel
 * that getData() returns. onCreate binds seven input fields. Five free-text fields report through
 * addTextChangeListener, the blood group comes from a drop-down built from the blood_group string
 * array, and the physical disability comes from a dialog list whose choices arrive in a callback
 * from AppServiceRepository. Every path ends in update, which switches on UpdateType and casts the
 * value to the setter's type. The listeners are attached before the fields are filled from the
 * model, so those setText calls also run update.
 */
package com.renrira.ssms.student.edit.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.renrira.ssms.Interfaces.OnChangeCharSequence;
import com.renrira.ssms.Interfaces.OnObjectSelectedListener;
import com.renrira.ssms.Interfaces.OnTextChangedListener;
import com.renrira.ssms.R;
import com.renrira.ssms.common.ExceptionHandler.TryExpression;
import com.renrira.ssms.service.AppServiceRepository;
import com.renrira.ssms.student.edit.AbstractStudentEditInfoActivity;
import com.renrira.ssms.student.edit.category.UniqueObj;
import com.renrira.ssms.views.editText.configuration.ConfirmationDialogEditTextConfiguration;
import com.renrira.ssms.views.editText.configuration.DropDownEditTextConfiguration;

import java.util.Arrays;
import java.util.List;

public class EditHealthActivity extends AbstractStudentEditInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_health_info);
        setupToolbar("Health Detail", null, true);

        TextInputLayout heightLayout = findViewById(R.id.heightTextInputLayout);
        TextInputLayout weightLayout = findViewById(R.id.weightTextInput);
        TextInputLayout leftVisionLayout = findViewById(R.id.leftEyeVisionTextInput);
        TextInputLayout rightVisionLayout = findViewById(R.id.rightEyeVisionTextInput);
        TextInputLayout dentalHygieneLayout = findViewById(R.id.dentalHygieneTextInput);
        TextInputLayout bloodGroupLayout = findViewById(R.id.bloodGroupTextInput);
        TextInputLayout physicalDisabilityLayout = findViewById(R.id.physicalDisabilityTextInput);
        // data is read once here and captured by the category callback below; update instead
        // re-reads getData() on each call.
        HealthModel data = (HealthModel) getData();

        // Height and weight are turned into a Double before storing, because update casts their
        // value to Double; the vision and dental fields pass the raw text.
        addTextChangeListener(heightLayout.getEditText(), text -> update(UpdateType.HEIGHT, convertToDouble(text.toString())));
        addTextChangeListener(leftVisionLayout.getEditText(), text -> update(UpdateType.LEFT_VISION, text));
        addTextChangeListener(rightVisionLayout.getEditText(), text -> update(UpdateType.RIGHT_VISION, text));
        addTextChangeListener(weightLayout.getEditText(), text -> update(UpdateType.WEIGHT, convertToDouble(text.toString())));
        addTextChangeListener(dentalHygieneLayout.getEditText(), text -> update(UpdateType.DENTAL_HYGIENE, text));

        List<String> bloodGroups = Arrays.asList(getResources().getStringArray(R.array.blood_group));
        // The item listener gets only a position and reads the item back from the adapter, so only
        // String items from the array reach update as the blood group.
        DropDownEditTextConfiguration<String> dropDownEditTextConfiguration = new DropDownEditTextConfiguration<>(bloodGroups, (parent, view, position, id) -> {
            Object itemAtPosition = parent.getItemAtPosition(position);
            if (itemAtPosition instanceof String) {
                update(UpdateType.BLOOD_GROUP, itemAtPosition);
            }
        });
        dropDownEditTextConfiguration.configure(bloodGroupLayout.getEditText());

        AppServiceRepository repository = new AppServiceRepository(this);
        // The category list exists only inside this callback, so the dialog configuration, the
        // preselected row and the selection listener are all set up here.
        repository.fetchPhysicalDisabilityCategories(categories -> {
            ConfirmationDialogEditTextConfiguration<UniqueObj> configuration = new ConfirmationDialogEditTextConfiguration<>(categories);
            // Picks the category whose pk equals the model's saved physicalDisabilityPk; if none
            // matches, selectedItem is null and indexOf returns -1 for a list with no null
            // entries.
            UniqueObj selectedItem = categories.stream().filter(uniqueObj -> uniqueObj.getPk() == data.getPhysicalDisabilityPk()).findFirst().orElse(null);
            int position = categories.indexOf(selectedItem);
            configuration.setSelectedItemPosition(position);
            // Only the chosen category's pk is stored, and update casts it to Long.
            configuration.setListener((OnObjectSelectedListener<UniqueObj>) selected -> update(UpdateType.PHYSICAL_DISABILITY, selected.getPk()));
            configuration.configure(physicalDisabilityLayout.getEditText());
        });

        // Because the text listeners are already attached, each setText here also runs update with
        // the text it sets.
        heightLayout.getEditText().setText(toStringSkipping(data.getHeight(), 0.0));
        weightLayout.getEditText().setText(toStringSkipping(data.getWeight(), 0.0));
        leftVisionLayout.getEditText().setText(data.getLeftVision());
        rightVisionLayout.getEditText().setText(data.getRightVision());
        dentalHygieneLayout.getEditText().setText(data.getDentalHygiene());
        bloodGroupLayout.getEditText().setText(data.getBloodGroup());
        physicalDisabilityLayout.getEditText().setText(data.getPhysicalDisability());
    }

    /**
     * value must not be null because equals is called on it; with Doubles, 0.0 gives "" and 172.5
     * gives "172.5".
     */
    private <T> String toStringSkipping(T value, T skip) {
        return value.equals(skip) ? "" : String.valueOf(value);
    }

    /**
     * Double.parseDouble throws on text such as "" or "abc", so the parse runs inside
     * TryExpression.executeAndGet with 0.0 passed as the alternative value.
     */
    private Double convertToDouble(String text) {
        return TryExpression.executeAndGet(() -> Double.parseDouble(text), 0.0);
    }

    /**
     * Adapts the per-change callback to OnChangeCharSequence, passing on only the current text s
     * and dropping start, before and count.
     */
    private void addTextChangeListener(EditText editText, OnChangeCharSequence onChangeCharSequence) {
        editText.addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> onChangeCharSequence.onChange(s));
    }

    /**
     * The value must match each case's cast: a Double for HEIGHT and WEIGHT and a Long for
     * PHYSICAL_DISABILITY, or a ClassCastException is thrown. The other cases call toString, which
     * takes a String copy of the editable text.
     */
    private <T> void update(UpdateType item, T data) {
        HealthModel model = (HealthModel) getData();
        switch (item) {
            case HEIGHT:
                model.setHeight((Double) data);
                break;
            case WEIGHT:
                model.setWeight((Double) data);
                break;
            case LEFT_VISION:
                model.setLeftVision(data.toString());
                break;
            case RIGHT_VISION:
                model.setRightVision(data.toString());
                break;
            case BLOOD_GROUP:
                model.setBloodGroup(data.toString());
                break;
            case DENTAL_HYGIENE:
                model.setDentalHygiene(data.toString());
                break;
            case PHYSICAL_DISABILITY:
                model.setPhysicalDisabilityPk((Long) data);
                break;
        }
    }

    @Override
    protected String getUpdateType() {
        return "health_info";
    }

    /**
     * Places the model under the "data" extra, the same key the identity screen uses; the model
     * must be Parcelable to travel inside the Intent.
     */
    public static void start(Context context, Parcelable model) {
        Intent intent = new Intent(context, EditHealthActivity.class);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    /**
     * Each constant selects one setter in update.
     */
    enum UpdateType {
        HEIGHT, WEIGHT, LEFT_VISION, RIGHT_VISION, BLOOD_GROUP, DENTAL_HYGIENE, PHYSICAL_DISABILITY
    }
}
