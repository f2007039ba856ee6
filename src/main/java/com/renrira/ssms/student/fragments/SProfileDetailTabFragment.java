/*
 * Shows a student's profile details in one tab, taking a Student parcel from the "student"
 * argument in onCreate. onCreateView inflates the layout and rewrites both parent image fields
 * through Util.getUrlFromBucket. It loads the two parent photos with Glide and wires each one to
 * open showImage. It then fills each labelled row from the matching Student field and hides the
 * row when that field is null or blank. showImage opens a dialog holding the photo, which in turn
 * opens ProfilePictureActivity, or a text message when there is no URL.
 */
package com.renrira.ssms.student.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.renrira.ssms.ProfilePictureActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.extended.ActionDialClickListener;
import com.renrira.ssms.student.model.Student;
import com.renrira.ssms.util.Util;

public class SProfileDetailTabFragment extends BaseFragment {

    /**
     * Stays null when the fragment has no arguments; onCreateView then returns the bare layout
     * without binding anything.
     */
    private Student student;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null){
            student = bundle.getParcelable("student");
        }
    }

    /**
     * Assigned in onCreateView and read by the Glide loads inside the runOnParentContext callback.
     */
    private ImageView fatherImage;
    private ImageView motherImage;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.s_profile_detail_fragment, container, false);

        // Returning early leaves every row with whatever visibility and text the layout declares.
        if (student == null) return rootView;


        View fatherNameView = rootView.findViewById(R.id.father_name_view);
        View motherNameView = rootView.findViewById(R.id.mother_name_view);
        View addressView = rootView.findViewById(R.id.address_view);
        View rollNoView = rootView.findViewById(R.id.roll_no_view);
        View classInchargeView = rootView.findViewById(R.id.class_incharge_view);
        View inchargeMobileView = rootView.findViewById(R.id.incharge_mobile);
        View emailView = rootView.findViewById(R.id.email_view);
        View contactView = rootView.findViewById(R.id.contact_view);
        View phoneView = rootView.findViewById(R.id.phone_view);
        View dobView = rootView.findViewById(R.id.dob_view);
        View fatherContactView = rootView.findViewById(R.id.father_contact_view);
        View motherContactView = rootView.findViewById(R.id.mother_contact_view);
        View categoryView = rootView.findViewById(R.id.category_view);

        View maritalStatusView = rootView.findViewById(R.id.marital_status_view);
        View boardRegNoView = rootView.findViewById(R.id.board_reg_no_view);
        View boardRollNoView = rootView.findViewById(R.id.board_roll_no_view);
        View srNoView = rootView.findViewById(R.id.sr_no_view);
        View houseView = rootView.findViewById(R.id.house_view);

        TextView dob = rootView.findViewById(R.id.dob);
        TextView fatherName = rootView.findViewById(R.id.father_name);
        TextView motherName = rootView.findViewById(R.id.mother_name);
        TextView address = rootView.findViewById(R.id.address);
        TextView rollNo = rootView.findViewById(R.id.roll_no);
        TextView classIncharge = rootView.findViewById(R.id.class_incharge);
        TextView email = rootView.findViewById(R.id.email);
        TextView contact = rootView.findViewById(R.id.contact);
        TextView phone = rootView.findViewById(R.id.phone);
        TextView fatherContact = rootView.findViewById(R.id.father_contact);
        TextView motherContact = rootView.findViewById(R.id.mother_contact);
        TextView category = rootView.findViewById(R.id.category);
        TextView maritalStatus = rootView.findViewById(R.id.marital_status);
        TextView boardRegNo = rootView.findViewById(R.id.board_reg_no);
        TextView boardRollNo = rootView.findViewById(R.id.board_roll_no);
        TextView srNo = rootView.findViewById(R.id.sr_no);
        TextView house = rootView.findViewById(R.id.house);

        fatherImage = rootView.findViewById(R.id.father_image);
        motherImage = rootView.findViewById(R.id.mother_image);

        // Both image fields on the held Student are overwritten with the result of
        // Util.getUrlFromBucket. This happens before the click listeners and Glide loads below
        // read them, so both use the converted value.
        student.setFather_image(Util.getUrlFromBucket(student.getFather_image()));
        student.setMother_image(Util.getUrlFromBucket(student.getMother_image()));

        // The listeners read the image and name from the student when clicked; container supplies
        // the context used to build the dialog.
        fatherImage.setOnClickListener( (view) -> showImage(container, student.getFather_image(), student.getFather_name()));
        motherImage.setOnClickListener(view ->  showImage(container, student.getMother_image(), student.getMother_name()));

        // runOnParentContext comes from BaseFragment and hands over a context. Glide is given the
        // application context, so the requests are not tied to this fragment's lifecycle. The
        // passed context only resolves the ic_user placeholder shown while loading.
        runOnParentContext(context -> {
            Glide.with(context.getApplicationContext())
                    .load(student.getFather_image())
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_user))
                    .into(fatherImage);
            Glide.with(context.getApplicationContext())
                    .load(student.getMother_image())
                    .placeholder(AppCompatResources.getDrawable(context, R.drawable.ic_user))
                    .into(motherImage);
        });


        View castView = rootView.findViewById(R.id.cast_view);
        TextView cast = rootView.findViewById(R.id.cast);

        // Each optional row follows one rule. A field that is null, or only whitespace once
        // trimmed, hides its row with GONE. Otherwise the text is set and, for rows like this one,
        // the row is set VISIBLE again. For example, a dob of "  " trims to length 0, so dobView
        // is hidden.
        if (student.getFormatted_dob() != null && student.getFormatted_dob().trim().length() > 0) {
            dob.setText(student.getFormatted_dob());
            dobView.setVisibility(View.VISIBLE);
        }
        else {
            dobView.setVisibility(View.GONE);
        }
        if (student.getSr_no() != null && student.getSr_no().trim().length() > 0 ) {
            srNo.setText(student.getSr_no());
            srNoView.setVisibility(View.VISIBLE);
        }
        else {
            srNoView.setVisibility(View.GONE);
        }
        if (student.getFather_phone() != null && student.getFather_phone().trim().length() > 0 ) {
            fatherContact.setText(student.getFather_phone());
            fatherContactView.setVisibility(View.VISIBLE);
        }
        else {
            fatherContactView.setVisibility(View.GONE);
        }
        if (student.getBoard_reg_no() != null && student.getBoard_reg_no().trim().length() > 0 ) {
            boardRegNo.setText(student.getBoard_reg_no());
            boardRegNoView.setVisibility(View.VISIBLE);
        }
        else {
            boardRegNoView.setVisibility(View.GONE);
        }
        if (student.getBoard_roll_no() != null && student.getBoard_roll_no().trim().length() > 0 ) {
            boardRollNo.setText(student.getBoard_roll_no());
            boardRollNoView.setVisibility(View.VISIBLE);
        }
        else {
            boardRollNoView.setVisibility(View.GONE);
        }
        if (student.getMother_phone() != null && student.getMother_phone().trim().length() > 0 ) {
            motherContact.setText(student.getMother_phone());
            motherContactView.setVisibility(View.VISIBLE);
        }
        else {
            motherContactView.setVisibility(View.GONE);
        }
        // The trimmed father's name is prefixed with the salutation and a space when a salutation
        // is set, so "Mr." with " X Y " gives "Mr. X Y". A present name only sets text and leaves
        // the row's visibility as the layout has it.
        if (student.getFather_name() != null && student.getFather_name().trim().length() > 0 ) {
            String fathername = student.getFather_name().trim();
            if (TextUtils.isEmpty(student.getFather_salutation())) {
                fatherName.setText(fathername);
            }
            else {
                fatherName.setText(student.getFather_salutation() + " " + fathername);
            }
        }
        else {
            fatherNameView.setVisibility(View.GONE);
        }
        // The mother's name and salutation follow the same rule as the father's.
        if (student.getMother_name() != null && student.getMother_name().trim().length() > 0 ) {
            String mothername = student.getMother_name().trim();
            if (TextUtils.isEmpty(student.getMother_salutation())) {
                motherName.setText(mothername);
            }
            else {
                motherName.setText(student.getMother_salutation() + " " + mothername);
            }
        }
        else {
            motherNameView.setVisibility(View.GONE);
        }
        // Address, roll number, email, marital status and house only ever hide their row on blank
        // values; none of them sets VISIBLE.
        if (student.getAddress() != null && student.getAddress().trim().length() > 0 ) {
            address.setText(student.getAddress());
        }
        else {
            addressView.setVisibility(View.GONE);
        }
        if (student.getRoll_no() != null && student.getRoll_no().trim().length() > 0 ) {
            rollNo.setText(student.getRoll_no());
        }
        else {
            rollNoView.setVisibility(View.GONE);
        }
        // Class incharge uses TextUtils.isEmpty, so a whitespace-only name still shows the row.
        // The dial action appears whenever the mobile number is non-null, and
        // ActionDialClickListener gets a URI made by prefixing "tel:" to that number.
        if (!TextUtils.isEmpty(student.getClass_incharge())) {
            classIncharge.setText(student.getClass_incharge());
            if (student.getClass_incharge_mobile_no() != null) {
                inchargeMobileView.setVisibility(View.VISIBLE);
                inchargeMobileView.setOnClickListener(new ActionDialClickListener(Uri.parse("tel:" + student.getClass_incharge_mobile_no())));
            }
            else {
                inchargeMobileView.setVisibility(View.GONE);
            }
        }
        else {
            classInchargeView.setVisibility(View.GONE);
        }
        if (student.getEmail() != null && student.getEmail().trim().length() > 0 ) {
            email.setText(student.getEmail());
        }
        else {
            emailView.setVisibility(View.GONE);
        }
        // Mobile and phone use TextUtils.isEmpty instead of trimming, and they set VISIBLE
        // explicitly.
        if (!TextUtils.isEmpty(student.getMobile())) {
            contactView.setVisibility(View.VISIBLE);
            contact.setText(student.getMobile());
        }
        else {
            contactView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(student.getPhone())) {
            phoneView.setVisibility(View.VISIBLE);
            phone.setText(student.getPhone());
        }
        else {
            phoneView.setVisibility(View.GONE);
        }
        if (student.getCategory() != null && student.getCategory().trim().length() > 0 ) {
            category.setText(student.getCategory());
            categoryView.setVisibility(View.VISIBLE);
        }
        else {
            categoryView.setVisibility(View.GONE);
        }
        if (student.getCast() != null && student.getCast().trim().length() > 0 ) {
            cast.setText(student.getCast());
            castView.setVisibility(View.VISIBLE);
        }
        else {
            castView.setVisibility(View.GONE);
        }
        if (student.getMarital_status() != null && student.getMarital_status().trim().length() > 0 ) {
            maritalStatus.setText(student.getMarital_status());
        }
        else {
            maritalStatusView.setVisibility(View.GONE);
        }

        if (student.getHouse() != null && student.getHouse().trim().length() > 0 ) {
            house.setText(student.getHouse());
        }
        else {
            houseView.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Builds a dialog using the platform light Material dialog theme without an action bar. With a
     * non-empty URL, a wrap-content ImageView loads the image through Glide into a 500 by 700
     * pixel target, scaled with fitCenter. Tapping that image starts ProfilePictureActivity with
     * the URL under "image" and imgInfo under "imageInfo". With a null or empty URL, the dialog
     * shows a text message instead.
     */
    private void showImage(ViewGroup container, String imgUrl, String imgInfo) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(container.getContext(),
                android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView imageView = new ImageView(getContext());
            imageView.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), ProfilePictureActivity.class);
                intent.putExtra("image", imgUrl);
                intent.putExtra("imageInfo", imgInfo);
                container.getContext().startActivity(intent);
            });
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(container.getContext().getApplicationContext())
                    .load(imgUrl)
                    .placeholder(AppCompatResources.getDrawable(container.getContext(), R.drawable.ic_user))
                    .fitCenter()
                    .override(500, 700)
                    .into(imageView);

            builder.setView(imageView);
        } else {
            builder.setMessage("No Photo Available");
        }
        // Every call creates and shows a new dialog; no buttons are added, so nothing here closes
        // it.
        builder.create().show();
    }

}
