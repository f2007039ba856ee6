/*
 * Turns a list of AbsentStudent records into rows for a sticky-header list, with rows grouped
 * under a class-section header and a call button on each row. getView fills recycled rows through
 * a ViewHolder and stores the row position in the call button's tag. That lets the one click
 * listener set at inflation look up the current student at click time. getContactNos builds the
 * reachable numbers that drive both the button's visibility and what a click does. getHeaderId and
 * getHeaderView derive from the same class-section string, so adjacent rows with equal class and
 * section share one header.
 */
package com.renrira.ssms.attendance.student.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;
import com.renrira.ssms.attendance.student.AbsentReportActivity;
import com.renrira.ssms.attendance.student.model.AbsentStudent;
import com.renrira.ssms.helper.fragments.ContactListBottomSheetFragment;
import com.renrira.ssms.model.Contact;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AbsentStudentListAdapter extends ArrayAdapter<AbsentStudent> implements StickyListHeadersAdapter {

    private final Context mContext;

    /**
     * The layout id handed to ArrayAdapter is only used by the base class's default views; getView
     * here inflates absent_student_list_item itself.
     */
    public AbsentStudentListAdapter(Context context, List<AbsentStudent> students) {
        super(context, R.layout.student_list_item, students);
        this.mContext = context;
    }

    /**
     * Uses the student's pk as the row id, which hasStableIds promises stays fixed for a row; a
     * null item at this position would throw.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getPk();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        // The click listener is attached only when a row is first inflated, so a recycled row
        // keeps exactly one listener and reads its position from the tag instead of a captured
        // variable.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.absent_student_list_item, parent, false);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            holder.studentNameView = convertView.findViewById(R.id.student_name);
            holder.studentAdmissionNoView = convertView.findViewById(R.id.admission_no);
            holder.studentMobileView = convertView.findViewById(R.id.call);
            holder.studentFatherNameView = convertView.findViewById(R.id.father_name);
            holder.studentMobileView.setOnClickListener(view -> {
                // Ignores clicks that arrive before any position tag has been set on the button.
                if (view.getTag() == null || !(view.getTag() instanceof Integer))
                    return;

                int rowPosition = (int) view.getTag();
                AbsentStudent absentStudent = getItem(rowPosition);
                List<Contact> contactList = getContactNos(absentStudent);
                // One number dials directly. Several open a chooser. Zero does nothing, and
                // getView already hides the button in that case.
                if (contactList.size() == 1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactList.get(0).getContactNumber()));
                    mContext.startActivity(intent);
                }
                else if (contactList.size() > 1) {
                    // The cast requires the adapter's context to be an AbsentReportActivity; any
                    // other context throws ClassCastException here.
                    ContactListBottomSheetFragment.newInstance(contactList)
                            .show(((AbsentReportActivity) mContext).getSupportFragmentManager(), null);

                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Refreshed on every bind because a recycled row would otherwise still carry the position
        // of the student it showed before.
        holder.studentMobileView.setTag(position);

        AbsentStudent student = getItem(position);
        if (student != null) {
            // Glide is bound to the application context, so the load is not cancelled with the
            // row's screen. The placeholder shows while loading or when there is no image.
            Glide.with(parent.getContext().getApplicationContext())
                    .load(student.getImage())
                    .placeholder(R.drawable.default_student)
                    .dontAnimate()
                    .into(holder.imageView);
            holder.studentNameView.setText(student.getName());
            holder.studentAdmissionNoView.setText(String.format("(%s)", student.getAdmissionNo()));
            // Visibility is set in both directions because a recycled row may still have the
            // previous student's state.
            if (getContactNos(student).size() > 0) {
                holder.studentMobileView.setVisibility(View.VISIBLE);
            } else {
                holder.studentMobileView.setVisibility(View.GONE);
            }
            holder.studentFatherNameView.setText(student.getFatherName());
        }

        return convertView;
    }

    /**
     * Collects mobile, father and mother numbers in that order, skipping null or whitespace-only
     * values but keeping the untrimmed text. For example, a blank mobile with both parents'
     * numbers set yields two contacts, so a click opens the chooser.
     */
    private List<Contact> getContactNos(AbsentStudent student) {
        List<Contact> contacts = new ArrayList<>();

        if (student.getMobile() != null && student.getMobile().trim().length() > 0) {
            contacts.add(new Contact("Mobile", student.getMobile(), Contact.ContactType.PERSONAL));
        }
        if (student.getFatherPhone() != null && student.getFatherPhone().trim().length() > 0) {
            contacts.add(new Contact("Father's Contact", student.getFatherPhone(), Contact.ContactType.FATHER));
        }
        if (student.getMotherPhone() != null && student.getMotherPhone().trim().length() > 0) {
            contacts.add(new Contact("Mother's Contact", student.getMotherPhone(), Contact.ContactType.MOTHER));
        }

        return contacts;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.absent_student_list_header, parent, false);
            holder = new HeaderViewHolder();

            holder.classNameView = convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        AbsentStudent absentStudent = getItem(position);
        if (absentStudent == null)
            return convertView;

        // For class "X" and section "A" this gives "X-A", the same string getHeaderId hashes.
        String headerValue = String.format(Util.getDefaultLocale(), "%s-%s",
                absentStudent.getClassName(), absentStudent.getSectionName());

        Spannable buffer = new SpannableString(headerValue);

        // smaller text for the section part after the class name
        buffer.setSpan(new AbsoluteSizeSpan(12, true),
                absentStudent.getClassName().length(), headerValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.classNameView.setText(buffer);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        AbsentStudent absentStudent = getItem(position);
        // With no item, the position itself serves as the header id, so that row gets a header of
        // its own.
        if (absentStudent == null)
            return position;

        return String.format(Util.getDefaultLocale(), "%s-%s",
                absentStudent.getClassName(), absentStudent.getSectionName()).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    private static class HeaderViewHolder {
        public TextView classNameView;
    }

    private static class ViewHolder {
        private ImageView imageView;
        private TextView studentNameView;
        private TextView studentAdmissionNoView;
        private ImageButton studentMobileView;
        private TextView studentFatherNameView;
    }
}
