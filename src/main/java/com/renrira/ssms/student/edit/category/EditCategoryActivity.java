/*
 * Edits a student's category, religion, caste and BPL flag in the CategoryModel returned by
 * getData. The switch writes the flag straight into the model. Each text field becomes a pick
 * list: its items are fetched through AppServiceRepository, and configureDynamicEditText
 * preselects the entry whose pk matches the model and sends later picks to update, which stores
 * only the pk. The fields are first filled with the names already held in the model.
 */
package com.renrira.ssms.student.edit.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.EditText;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.renrira.ssms.Interfaces.OnObjectSelectedListener;
import com.renrira.ssms.R;
import com.renrira.ssms.service.AppServiceRepository;
import com.renrira.ssms.student.edit.AbstractStudentEditInfoActivity;
import com.renrira.ssms.views.editText.configuration.ConfirmationDialogEditTextConfiguration;

import java.util.List;

public class EditCategoryActivity extends AbstractStudentEditInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_category_info);
        setupToolbar("Category Detail", null, true);

        TextInputLayout categoryInput = findViewById(R.id.categoryTextInput);
        TextInputLayout religionInput = findViewById(R.id.religionTextInput);
        TextInputLayout casteInput = findViewById(R.id.casteTextInput);
        SwitchMaterial bplSwitch = findViewById(R.id.BPLSwitch);

        // The cast is unchecked, so the screen must be started with a CategoryModel. A null model
        // throws NullPointerException on the getters.
        CategoryModel categoryModel = (CategoryModel) getData();
        // This is attached before setChecked below. setChecked fires it only when the stored flag
        // differs from the switch's current state, and then writes the same value back.
        bplSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> update(UpdateType.BPL, isChecked));

        AppServiceRepository serviceRepository = new AppServiceRepository(this);
        // Each lambda reads the model's pk when its fetch callback runs, so it sees any pick
        // already stored by then.
        serviceRepository.fetchCasteCategories(categories ->
                configureDynamicEditText(categoryInput.getEditText(), categories, categoryModel.getCategoryPk(), UpdateType.CATEGORY));
        serviceRepository.fetchReligions(religions ->
                configureDynamicEditText(religionInput.getEditText(), religions, categoryModel.getReligionPk(), UpdateType.RELIGION));
        serviceRepository.fetchCastes(castes ->
                configureDynamicEditText(casteInput.getEditText(), castes, categoryModel.getCastePk(), UpdateType.CASTE));

        bplSwitch.setChecked(categoryModel.isBPL());
        casteInput.getEditText().setText(categoryModel.getCaste());
        categoryInput.getEditText().setText(categoryModel.getCategory());
        religionInput.getEditText().setText(categoryModel.getReligion());
    }

    /**
     * categories is the fetched list for whichever field is being set up, whether categories,
     * religions or castes.
     */
    private void configureDynamicEditText(EditText editText, List<UniqueObj> categories, long selectedPk, UpdateType type) {
        ConfirmationDialogEditTextConfiguration configuration = new ConfirmationDialogEditTextConfiguration<>(categories);

        // Takes the first item whose pk equals selectedPk. If nothing matches, for example no item
        // has pk 7, selected is null and indexOf returns -1 as the position.
        UniqueObj selected = categories.stream().filter(item -> item.getPk() == selectedPk).findFirst().orElse(null);
        configuration.setSelectedItemPosition(categories.indexOf(selected));
        // Only the picked item's pk is passed on, boxed as a Long for update to cast back.
        configuration.setListener((OnObjectSelectedListener<UniqueObj>) object ->
                update(type, object.getPk()));
        configuration.configure(editText);
    }

    /**
     * value must be a Long for the three pk keys and a Boolean for BPL, otherwise the cast throws
     * ClassCastException. The name fields are never changed here.
     */
    private void update(UpdateType type, Object value) {
        CategoryModel categoryModel = (CategoryModel) getData();
        switch (type) {
            case CATEGORY: categoryModel.setCategoryPk((Long) value); break;
            case CASTE: categoryModel.setCastePk((Long) value); break;
            case BPL: categoryModel.setBPL((Boolean) value); break;
            case RELIGION: categoryModel.setReligionPk((Long) value); break;
        }
    }

    /**
     * Launch helper. The data should be a CategoryModel, for example one from
     * CategoryModel.newInstanceFrom.
     */
    public static void start(Context context, Parcelable data) {
        Intent intent = new Intent(context, EditCategoryActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected String getUpdateType() {
        return "category_info";
    }

    /**
     * Local keys that choose which model setter update calls and which cast it applies to the
     * value.
     */
    enum UpdateType {
        CATEGORY, CASTE, BPL, RELIGION
    }
}
