/*
 * One step of a stepper enquiry form, which collects a mobile number and an address into a shared
 * EnquiryDataUpdater. Each field starts from the updater's value and writes every edit back
 * trimmed, so the updater, not the view, holds the values. verifyStep checks the stored mobile
 * rather than the text box, and onError marks the mobile field.
 */
package com.renrira.ssms.student.enquiry;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renrira.ssms.Interfaces.OnTextChangedListener;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.enquiry.EnquiryDataUpdater;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

/**
 * The enquiry's contact step: a ten-digit mobile number, which the step requires, and the address.
 */
public class EnquiryContactDetailStepFragment extends BaseFragment implements Step {
    /**
     * Set by the constructor, or in onAttach from the host activity when the framework recreated
     * the step with no arguments.
     */
    private EnquiryDataUpdater enquiryDataUpdater;
    private EditText mobile;

    /**
     * For the framework, which recreates the step after a rotation or a process restore; the
     * host activity is then the updater.
     */
    public EnquiryContactDetailStepFragment() {
    }

    public EnquiryContactDetailStepFragment(EnquiryDataUpdater enquiryDataUpdater) {
        this.enquiryDataUpdater = enquiryDataUpdater;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (enquiryDataUpdater == null) {
            // If the host activity does not implement EnquiryDataUpdater, this cast throws
            // ClassCastException.
            enquiryDataUpdater = (EnquiryDataUpdater) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enq_contact_step, container, false);
        mobile = view.findViewById(R.id.mobile_input_layout);
        bind(mobile, "mobile");
        bind(view.findViewById(R.id.address_input_layout), "address");
        return view;
    }

    /**
     * Shows the enquiry's value and keeps it as typed; blank text removes it.
     */
    private void bind(EditText field, String key) {
        Object value = enquiryDataUpdater.getValue(key);
        // The text is set before the listener is added, so loading the stored value does not write
        // it back.
        field.setText(value == null ? null : value.toString());
        field.addTextChangedListener((OnTextChangedListener) (s, start, before, count) -> {
            if (s.toString().trim().isEmpty()) {
                enquiryDataUpdater.removeValue(key);
            } else {
                enquiryDataUpdater.updateValue(key, s.toString().trim());
            }
        });
    }

    @Override
    public VerificationError verifyStep() {
        Object value = enquiryDataUpdater.getValue("mobile");
        // Only exactly ten digits pass: "0123456789" does, but "012345678" and "01234 56789" fail.
        // Typing trims the ends, but spaces inside the number stay.
        return value != null && value.toString().matches("\\d{10}") ? null
                : new VerificationError("Enter a 10-digit mobile number");
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
        // mobile is assigned in onCreateView, so this needs the step's view to exist when the
        // stepper reports the error.
        mobile.setError(error.getErrorMessage());
    }
}
