/*
 * Feeds a sticky-header list of Staff: each row shows photo, name, code and designation, and each
 * header shows the department. Rows and headers use the view-holder pattern, so a recycled view
 * keeps its holder in the view tag and is only refilled. The phone icon in each row carries its
 * current position as a tag, and the adapter itself is its click listener. onClick uses that
 * position to rebuild the staff's numbers with getContactNos, then either dials or opens a
 * selector dialog.
 */
package com.renrira.ssms.staff.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.staff.model.Staff;
import com.renrira.ssms.util.DialogContactSelectorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StaffListAdapter extends ArrayAdapter<Staff> implements StickyListHeadersAdapter, View.OnClickListener {

	private final Context mContext;
	/**
	 * When false, the phone icon is hidden on every row whatever numbers the staff has.
	 */
	private final boolean showContact;
	private final LayoutInflater mInflater;
	/**
	 * Created on the first click that finds more than one number, then reused for later clicks.
	 */
	private DialogContactSelectorUtils selectorUtils;


	public StaffListAdapter(Context context, List<Staff> list, boolean showContact) {
		super(context, R.layout.student_list_header, list);
		this.mContext = context;
		this.showContact = showContact;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Row id is the staff pk; hasStableIds reports true on the strength of this, so the list keys
	 * rows by pk rather than by position.
	 */
	@Override
	public long getItemId(int position) {
		return getItem(position).getPk();
	}
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.student_list_header, parent, false);
			holder = new HeaderViewHolder();
			holder.departmentView = convertView.findViewById(R.id.class_name);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		Staff  staff = getItem(position);

		holder.departmentView.setText(staff.getDepartment());

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Header id is the department's hash, so rows stay under one header only while equal
		// departments are adjacent; staff without a department share the id 0.
		return Objects.hashCode(getItem(position).getDepartment());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.student_list_item, parent, false);
			holder = new ViewHolder();
			holder.imageView = convertView.findViewById(R.id.image);
			holder.staffNameView = convertView.findViewById(R.id.student_name);
			holder.staffCodeView = convertView.findViewById(R.id.admission_no);
			holder.mobileView = convertView.findViewById(R.id.mobile);
			holder.newAdmissionView = convertView.findViewById(R.id.new_student);
			holder.staffDesignationView = convertView.findViewById(R.id.father_name);

			// The listener is attached once per inflated row; the position it acts on comes from
			// the tag set below on every bind.
			holder.mobileView.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset on each bind because a recycled row may have shown another position; onClick reads
		// this Integer back.
		holder.mobileView.setTag(position);

		Staff  staff = getItem(position);

		// Clear previous image load
		Glide
				.with(parent.getContext().getApplicationContext())
				.load("")
				.dontAnimate()
				.into(holder.imageView);

		// load new image
		Glide
				.with(parent.getContext().getApplicationContext())
				.load(staff.getPhoto())
				.placeholder(R.drawable.default_staff)
				.dontAnimate()
				.into(holder.imageView);

		holder.staffNameView.setText(staff.getName());

		holder.staffCodeView.setText(staff.getCode());

		List<JsonObject> contactList = getContactNos(staff);

		// The icon is shown only when showContact is true and the staff has at least one number;
		// otherwise it is GONE and takes no space.
		if (contactList.size() > 0) {
			if (showContact) {
				holder.mobileView.setVisibility(View.VISIBLE);
			} else {
				holder.mobileView.setVisibility(View.GONE);
			}
		} else {
			holder.mobileView.setVisibility(View.GONE);
		}

		// The new_student view of the item layout is always hidden in this list.
		holder.newAdmissionView.setVisibility(View.GONE);

		holder.staffDesignationView.setText(staff.getDesignation());

		return convertView;
	}

	@Override
	public void onClick(View v) {

		// Views without an Integer tag are ignored, and a staff with no numbers does nothing.
		if (v.getTag() != null && v.getTag() instanceof Integer) {
			int position = (int) v.getTag();

			Staff item = getItem(position);

			List<JsonObject> numbers = getContactNos(item);

			// With one number, ACTION_DIAL opens the dialer prefilled with tel:<mobile> and does
			// not place the call itself.
			if (numbers.size() == 1) {

				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numbers.get(0).get("mobile").getAsString()));
				mContext.startActivity(intent);

			} else if (numbers.size() > 1) {

				if (selectorUtils == null) {
					selectorUtils = new DialogContactSelectorUtils(mContext);
				}
				selectorUtils.showDialog(numbers);

			}
		}
	}

	/**
	 * Builds entries as JsonObjects with keys mobile and type, which onClick reads. Only the
	 * staff's mobile is added, and only when it is non-null and not blank after trimming, so "  "
	 * gives an empty list; the stored value is the untrimmed mobile.
	 */
	private List<JsonObject> getContactNos(Staff staff) {

		List<JsonObject> contacts = new ArrayList<>();

		if (staff.getMobile() != null) {
			if (staff.getMobile().trim().length() > 0) {
				JsonObject primaryNo = new JsonObject();
				primaryNo.addProperty("mobile", staff.getMobile());
				primaryNo.addProperty("type", "Primary");
				contacts.add(primaryNo);
			}
		}
		return contacts;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Caches row views so recycled rows skip findViewById; the ids come from the student item
	 * layout, so, for example, the designation goes into father_name.
	 */
	private static class ViewHolder {
		private ImageView imageView;
		private TextView staffNameView;
		private TextView staffCodeView;
		private ImageView mobileView;
		private TextView newAdmissionView;
		private TextView staffDesignationView;
	}

	private static class HeaderViewHolder {
		public TextView departmentView;
	}
}
