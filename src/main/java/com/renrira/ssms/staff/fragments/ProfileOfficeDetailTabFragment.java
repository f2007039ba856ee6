/*
 * Shows the office details of one Staff passed in the arguments as a Parcelable under the key
 * "staff": date of joining, department, designation, and the PAN, PF and UAN numbers. Each value
 * has a text view and a surrounding row, and a row is hidden when its value is missing, so the
 * screen lists only filled fields.
 */
package com.renrira.ssms.staff.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrira.ssms.R;
import com.renrira.ssms.staff.model.Staff;

public class ProfileOfficeDetailTabFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.profile_official_detail_fragment, container, false);

		Staff staff = null;

		// Arguments may be absent, in which case staff stays null.
		if (getArguments() != null) {
			staff = getArguments().getParcelable("staff");
		}

		// With no staff, the layout is returned untouched, so the rows keep whatever text and
		// visibility the layout defines.
		if (staff == null)
			return view;

		final TextView dojText = view.findViewById(R.id.doj);
		final TextView departmentText = view.findViewById(R.id.department);
		final TextView designationText = view.findViewById(R.id.designation);
		final TextView panNoText = view.findViewById(R.id.pan_no);
		final TextView pfNoText = view.findViewById(R.id.pf_no);
		final TextView uanNoText = view.findViewById(R.id.uan_no);

		// These row containers are toggled as a whole, so a label and its value hide together.
		final View dojRowView = view.findViewById(R.id.doj_view);
		final View departmentRowView = view.findViewById(R.id.department_view);
		final View designationRowView = view.findViewById(R.id.designation_view);
		final View panNoRowView = view.findViewById(R.id.pan_no_view);
		final View pfNoRowView = view.findViewById(R.id.pf_no_view);
		final View uanNoRowView = view.findViewById(R.id.uan_no_view);

		// Each field follows the same rule: shown with its text when non-null and non-empty,
		// otherwise GONE. A whitespace-only value counts as present here, unlike the trimmed check
		// on mobile numbers in the list adapter.
		if (staff.getDoj() != null && !staff.getDoj().isEmpty()) {
			dojText.setText(staff.getDoj());
			dojRowView.setVisibility(View.VISIBLE);
		} else {
			dojRowView.setVisibility(View.GONE);
		}

		if (staff.getDepartment() != null && !staff.getDepartment().isEmpty()) {
			departmentText.setText(staff.getDepartment());
			departmentRowView.setVisibility(View.VISIBLE);
		} else {
			departmentRowView.setVisibility(View.GONE);
		}

		if (staff.getDesignation() != null && !staff.getDesignation().isEmpty()) {
			designationText.setText(staff.getDesignation());
			designationRowView.setVisibility(View.VISIBLE);
		} else {
			designationRowView.setVisibility(View.GONE);
		}

		if (staff.getPan_no() != null && !staff.getPan_no().isEmpty()) {
			panNoText.setText(staff.getPan_no());
			panNoRowView.setVisibility(View.VISIBLE);
		} else {
			panNoRowView.setVisibility(View.GONE);
		}

		if (staff.getPf_no() != null && !staff.getPf_no().isEmpty()) {
			pfNoText.setText(staff.getPf_no());
			pfNoRowView.setVisibility(View.VISIBLE);
		} else {
			pfNoRowView.setVisibility(View.GONE);
		}

		if (staff.getUan_no() != null && !staff.getUan_no().isEmpty()) {
			uanNoText.setText(staff.getUan_no());
			uanNoRowView.setVisibility(View.VISIBLE);
		} else {
			uanNoRowView.setVisibility(View.GONE);
		}

		return view;
	}
}
