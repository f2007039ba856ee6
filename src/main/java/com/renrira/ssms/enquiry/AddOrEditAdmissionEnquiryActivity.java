/*
 * Keeps the enquiry's values in one map that both stepper fragments read and write through the
 * EnquiryDataUpdater methods, so each step sees what the other entered. onCreate seeds the map
 * from the "enquiry" extra when editing and then attaches the two-step adapter. When the stepper
 * completes, onCompleted flattens the map into string form fields and saves them, passing the
 * enquiry's pk only when editing.
 */
package com.renrira.ssms.enquiry;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.enquiry.model.AdmissionEnquiry;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.student.enquiry.EnquiryContactDetailStepFragment;
import com.renrira.ssms.student.enquiry.EnquiryStudentDetailStepFragment;
import com.renrira.ssms.util.Util;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds an admission enquiry, or edits the "enquiry" extra, through its student and contact steps;
 * the completed enquiry is saved on the server and the screen closes with RESULT_OK.
 */
public class AddOrEditAdmissionEnquiryActivity extends BaseActivity implements EnquiryDataUpdater, StepperLayout.StepperListener {
    /**
     * Keyed by the field name the server receives, except that a ClassSection value is sent as
     * standard_pk.
     */
    private final Map<String, Object> values = new HashMap<>();
    private AdmissionEnquiry enquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_admission_enquiry);
        // Null for a new enquiry; whether it is present decides the title, the seeding below and
        // whether save gets a pk.
        enquiry = (AdmissionEnquiry) getIntent().getSerializableExtra("enquiry");
        setupToolbar(enquiry == null ? "New Enquiry" : "Edit Enquiry", null, true);
        // Null fields are skipped rather than stored, because onCompleted calls toString on every
        // value.
        if (enquiry != null) {
            putIfPresent("name", enquiry.getName());
            putIfPresent("dob", enquiry.getDob());
            putIfPresent("gender", enquiry.getGender());
            putIfPresent("father_name", enquiry.getFather_name());
            putIfPresent("mother_name", enquiry.getMother_name());
            putIfPresent("mobile", enquiry.getMobile());
            putIfPresent("address", enquiry.getAddress());
            if (enquiry.getStandard_pk() != null) {
                // Stored as a ClassSection rather than a string, so onCompleted recognises it and
                // sends its pk as standard_pk.
                ClassSection classSection = new ClassSection();
                classSection.setPk(enquiry.getStandard_pk());
                classSection.setClassname(enquiry.getClassname());
                values.put("class", classSection);
            }
        }
        StepperLayout stepperLayout = findViewById(R.id.enquiry_stepper);
        // The listener must be set for onCompleted, onError and onReturn to reach this activity.
        stepperLayout.setListener(this);
        stepperLayout.setAdapter(new StepAdapter(getSupportFragmentManager(), this));
    }

    private void putIfPresent(String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    @Override
    public void updateValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public void removeValue(String key) {
        values.remove(key);
    }

    @Override
    public Object getValue(String key) {
        return values.get(key);
    }

    /**
     * Sends the enquiry's values as form fields, its class as standard_pk.
     */
    @Override
    public void onCompleted(View completeButton) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // Any ClassSection value becomes standard_pk, whatever its key; every other value is
            // sent through toString. For example, {name: "A", class: a ClassSection with pk 7}
            // gives the fields name=A and standard_pk=7.
            if (entry.getValue() instanceof ClassSection) {
                fields.put("standard_pk", String.valueOf(((ClassSection) entry.getValue()).getPk()));
            } else {
                fields.put(entry.getKey(), entry.getValue().toString());
            }
        }
        showProgress("Saving..");
        // For a new enquiry the pk is null, so save adds no enquiry_pk and the enquiry is added
        // rather than edited.
        AdmissionEnquiry.save(this, Util.getUser(this).getToken(), enquiry == null ? null : enquiry.getPk(), fields,
                new Callback<AdmissionEnquiry>() {
                    @Override
                    public void onSuccess(AdmissionEnquiry saved) {
                        hideProgress();
                        Util.showToast(AddOrEditAdmissionEnquiryActivity.this, "Enquiry saved");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On failure the screen stays open with the entered values kept, so the
                        // user can complete again.
                        hideProgress();
                    }
                });
    }

    @Override
    public void onError(VerificationError verificationError) {
        Util.showToast(this, verificationError.getErrorMessage());
    }

    @Override
    public void onStepSelected(int newStepPosition) {
    }

    @Override
    public void onReturn() {
        // Closes the screen when the user goes back from the first step, without setting a result.
        finish();
    }

    private class StepAdapter extends AbstractFragmentStepAdapter {

        StepAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager, context);
        }

        @Override
        public Step createStep(int position) {
            // Position 0 is the student step and any other position is the contact step; both get
            // this activity as their EnquiryDataUpdater and so share the map above.
            return position == 0 ? new EnquiryStudentDetailStepFragment(AddOrEditAdmissionEnquiryActivity.this)
                    : new EnquiryContactDetailStepFragment(AddOrEditAdmissionEnquiryActivity.this);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
