/*
 * Edits one parent's details, either father or mother. The choice comes from the guardianType of
 * the GuardianInfoModel returned by getData(), and both use one shared guardian layout. onCreate
 * sets the toolbar title, fills the photo and nine text fields from the model, and then attaches
 * listeners, so every later edit goes through update into that same model. A newly picked photo is
 * shown and kept as a multipart part, which getFiles hands over. prepareData copies an image URL
 * from a JSON object into the model, and getUpdateType reports "father_info" or "mother_info".
 */
package com.renrira.ssms.student.edit.fatherInfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.renrira.ssms.Interfaces.OnChangeCharSequence;
import com.renrira.ssms.Interfaces.OnTextChangedListener;
import com.renrira.ssms.R;
import com.renrira.ssms.common.ExceptionHandler.TryExpression;
import com.renrira.ssms.common.ImagePickerManager;
import com.renrira.ssms.helper.ContentUriUtils;
import com.renrira.ssms.helper.FileUtils;
import com.renrira.ssms.student.edit.AbstractStudentEditInfoActivity;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.Util;

import java.util.Collections;
import java.util.List;

import okhttp3.MultipartBody;

public class EditStudentFatherInfoActivity extends AbstractStudentEditInfoActivity {

    /**
     * One constant per editable text field; update switches on it to choose the model setter.
     */
    private static enum UpdateType {NAME, SALUTATION, PHONE, AGE, EMAIL, OCCUPATION, QUALIFICATION, AADHAAR, INCOME}

    /**
     * Holds the most recently picked photo as an upload part; stays null until the user picks one,
     * and while null getFiles falls back to the base class result.
     */
    private MultipartBody.Part fatherImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_student_guardian_info);

        // Read from the model, so it is null when getData() is not a GuardianInfoModel or its type
        // is unset; any non-null type other than FATHER gets the mother title.
        GuardianType guardianType = getGuardianType();

        if (guardianType != null) {
            setupToolbar(
                guardianType == GuardianType.FATHER ? "Father Info" : "Mother Info",
                null,
                true
            );
        } else {
            // Without a known guardian type the toolbar gets an empty title.
            setupToolbar("", null, true);
        }

        final ImageView userImage = findViewById(R.id.userImage);
        final Button editImageButton = findViewById(R.id.editImageButton);
        TextInputLayout salutationInputLayout = findViewById(R.id.salutationTextInput);
        TextInputLayout nameInputLayout = findViewById(R.id.nameTextInput);
        TextInputLayout phoneInputLayout = findViewById(R.id.phoneTextInput);
        TextInputLayout ageInputLayout = findViewById(R.id.ageTextInput);
        TextInputLayout emailInputLayout = findViewById(R.id.emailTextInput);
        TextInputLayout occupationInputLayout = findViewById(R.id.occupationTextInput);
        TextInputLayout qualificationInputLayout = findViewById(R.id.qualificationTextInput);
        TextInputLayout aadhaarInputLayout = findViewById(R.id.aadhaarTextInput);
        TextInputLayout incomeInputLayout = findViewById(R.id.incomeTextInput);

        Parcelable parcelable = getData();

        if (parcelable instanceof GuardianInfoModel) {
            GuardianInfoModel guardianInfoModel = (GuardianInfoModel) parcelable;
            // When the stored image is null or still loading, Glide shows the placeholder drawable
            // instead.
            Glide.with(this).load(guardianInfoModel.getImage()).placeholder(R.drawable.ic_user_fill).into(userImage);
            nameInputLayout.getEditText().setText(guardianInfoModel.getName());
            salutationInputLayout.getEditText().setText(guardianInfoModel.getSalutation());
            phoneInputLayout.getEditText().setText(guardianInfoModel.getPhone());
            emailInputLayout.getEditText().setText(guardianInfoModel.getEmail());
            // Age is an int with no empty state, so a stored 0 shows up as the text "0".
            ageInputLayout.getEditText().setText(String.valueOf(guardianInfoModel.getAge()));
            aadhaarInputLayout.getEditText().setText(guardianInfoModel.getAadhaarId());
            qualificationInputLayout.getEditText().setText(guardianInfoModel.getQualification());
            occupationInputLayout.getEditText().setText(guardianInfoModel.getOccupation());
            // The stored income is shown formatted; the listener writes it back without the
            // grouping separators, as a plain number.
            incomeInputLayout.getEditText().setText(toCurrencyString(guardianInfoModel.getAnnualIncome()));
        }

        // The picker is limited to one image, so the observer reads only the first URI; an empty
        // set leaves the photo and the upload part unchanged.
        final ImagePickerManager imagePickerManager = new ImagePickerManager(this);
        imagePickerManager.setPickMultiple(false);
        imagePickerManager.addObserver(new ImagePickerManager.OnImagesPickedObserver(imageSet -> {
            if (!CollectionsUtil.isEmpty(imageSet)) {
                Uri imageUri = imageSet.get(0);
                Glide.with(this).load(imageUri).into(userImage);
                // Each new pick replaces the previous part, so getFiles only ever returns the
                // latest photo.
                fatherImageFile = createMultipartFile(imageUri);
            }
        }));

        editImageButton.setOnClickListener(v -> imagePickerManager.start());

        // Listeners are attached only after the fields are filled, so the setText calls above do
        // not reach update; the model keeps its stored values, such as the unformatted income,
        // until the user edits a field.
        addTextChangeListener(nameInputLayout.getEditText(), s -> update(UpdateType.NAME, s));
        addTextChangeListener(salutationInputLayout.getEditText(), s -> update(UpdateType.SALUTATION, s));
        addTextChangeListener(phoneInputLayout.getEditText(), s -> update(UpdateType.PHONE, s));
        addTextChangeListener(emailInputLayout.getEditText(), s -> update(UpdateType.EMAIL, s));
        addTextChangeListener(ageInputLayout.getEditText(), s -> update(UpdateType.AGE, s));

        addTextChangeListener(aadhaarInputLayout.getEditText(), s -> update(UpdateType.AADHAAR, s));
        addTextChangeListener(qualificationInputLayout.getEditText(), s -> update(UpdateType.QUALIFICATION, s));
        addTextChangeListener(occupationInputLayout.getEditText(), s -> update(UpdateType.OCCUPATION, s));
        addTextChangeListener(incomeInputLayout.getEditText(), s -> update(UpdateType.INCOME, s));
    }

    /**
     * Formats a stored income for display. An empty or null value gives an empty field, and a
     * value that parses as a double goes through Util.formatCurrency. Text that fails to parse,
     * such as "abc", is shown unchanged.
     */
    private String toCurrencyString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            try {
                double valueNumber = Double.parseDouble(value);
                return Util.formatCurrency(valueNumber);
            } catch (Exception e) {
                return value;
            }
        }
    }

    /**
     * Adapts the four-argument text callback to a one-argument observer that receives only the new
     * text, so each field is wired in one line.
     */
    private void addTextChangeListener(final EditText editText, OnChangeCharSequence observer) {
        editText.addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> observer.onChange(s));
    }

    /**
     * Re-reads the model on each change and writes the field's full current text into the matching
     * setter; when getData() is not a GuardianInfoModel, the change is dropped.
     */
    private void update(UpdateType type, Object value) {
        Parcelable parcelable = getData();
        if (parcelable instanceof GuardianInfoModel) {
            GuardianInfoModel guardianInfoModel = (GuardianInfoModel) parcelable;
            switch (type) {
                case NAME:
                    guardianInfoModel.setName(value.toString());
                    break;
                case SALUTATION:
                    guardianInfoModel.setSalutation(value.toString());
                    break;
                case EMAIL:
                    guardianInfoModel.setEmail(value.toString());
                    break;
                case PHONE:
                    guardianInfoModel.setPhone(value.toString());
                    break;
                // Clearing the field gives an empty string, which fails to parse, so the age is
                // stored as 0.
                case AGE:
                    // Falls back to 0 when the text is not a valid number
                    guardianInfoModel.setAge(TryExpression.executeAndGet(() -> Integer.parseInt(value.toString()), 0));
                    break;
                case AADHAAR:
                    guardianInfoModel.setAadhaarId(value.toString());
                    break;
                case OCCUPATION:
                    guardianInfoModel.setOccupation(value.toString());
                    break;
                case QUALIFICATION:
                    guardianInfoModel.setQualification(value.toString());
                    break;
                case INCOME:
                    // Removes commas only, so a formatted entry such as "1,20,000" is stored as
                    // "120000"; any other characters, including a decimal point, are kept.
                    guardianInfoModel.setAnnualIncome(value.toString().replace(",", ""));
                    break;
            }
        }
    }

    /**
     * Builds the upload part under the form field name "image_file". The MIME type is read from
     * the content URI first. When that gives null, it is guessed from the file name's extension,
     * and it may still be null if the extension is unknown.
     */
    private MultipartBody.Part createMultipartFile(Uri uri) {
        String partName = "image_file";
        String type = ContentUriUtils.getMimeType(this, uri);
        String name = ContentUriUtils.getName(this, uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.extractExtension(name));
        }
        return Util.prepareFilePart(this, partName, uri, type, name);
    }

    /**
     * Opens the editor with the model under the "data" extra; the new screen receives a parcelled
     * copy, so edits there do not change the caller's instance.
     */
    public static void start(Context context, Parcelable parcelable) {
        Intent intent = new Intent(context, EditStudentFatherInfoActivity.class);
        intent.putExtra("data", parcelable);
        context.startActivity(intent);
    }

    /**
     * When the given JSON has an "image_url" entry, copies it into the model's image; other data
     * types and other JSON entries are ignored.
     */
    @Override
    protected void prepareData(Parcelable data, JsonObject json) {
        if (data instanceof GuardianInfoModel) {
            if (json.has("image_url")) {
                ((GuardianInfoModel) data).setImage(json.get("image_url").getAsString());
            }
        }
    }

    /**
     * Supplies at most one file: the picked photo if there is one, otherwise whatever the base
     * class returns.
     */
    @Override
    protected List<MultipartBody.Part> getFiles() {
        if (fatherImageFile != null) {
            return Collections.singletonList(fatherImageFile);
        } else {
            return super.getFiles();
        }
    }

    /**
     * Returns null when no guardian type can be read; any non-null type other than FATHER maps to
     * "mother_info".
     */
    @Override
    public String getUpdateType() {
        GuardianType guardianType = getGuardianType();
        if (guardianType != null) {
            return guardianType == GuardianType.FATHER ? "father_info" : "mother_info";
        }
        return null;
    }

    /**
     * Used by onCreate and getUpdateType; it reads the type from the current model on every call.
     */
    private GuardianType getGuardianType() {
        Parcelable parcelable = getData();
        if (parcelable instanceof GuardianInfoModel) {
            GuardianInfoModel guardianInfoModel = (GuardianInfoModel) parcelable;
            return guardianInfoModel.getGuardianType();
        }
        return null;
    }
}
