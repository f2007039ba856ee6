/*
 * Shows Student rows in a sticky-header list grouped by class name. Each row has a photo,
 * admission number, new-admission badge and a parent line. getView recycles rows through a
 * ViewHolder. getHeaderId and getHeaderView both use the class name, so adjacent students of one
 * class share a header.
 */
package com.renrira.ssms.attendance.student.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;
import com.renrira.ssms.model.Student;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StudentListForAttendanceAdapter extends ArrayAdapter<Student> implements StickyListHeadersAdapter {

    private static class ViewHolder {
        private ImageView imageView;
        private TextView studentNameView;
        private TextView studentAdmissionNoView;
        private TextView studentNewAdmissionView;
        private TextView studentFatherNameView;
    }

    private static class HeaderViewHolder {
        public TextView classNameView;
    }

    private final Context mContext;
    private final LayoutInflater mInflater;

    public StudentListForAttendanceAdapter(Context context, List<Student> students) {
        super(context, R.layout.student_list_for_attendance_item, students);
        this.mContext = context;

        // The inflater is fetched once for item rows; header views use LayoutInflater.from, which
        // gives the same kind of inflater.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // The student's pk is the row id backing hasStableIds; a null item would throw here.
        return getItem(position).getPk();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater
                    .inflate(R.layout.student_list_for_attendance_item, parent, false);

            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            holder.studentNameView = convertView.findViewById(R.id.student_name);
            holder.studentAdmissionNoView = convertView.findViewById(R.id.admission_no);
            holder.studentNewAdmissionView = convertView.findViewById(R.id.new_student);
            holder.studentFatherNameView = convertView.findViewById(R.id.father_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // No null check is made, so every position must hold a Student.
        Student student = getItem(position);
        // clear the recycled view's previous image first
        Glide.with(parent.getContext().getApplicationContext())
                .load("")
                .dontAnimate()
                .into(holder.imageView);

        // This request replaces the clearing one above on the same ImageView. The placeholder
        // shows while loading or when the image is missing.
        Glide.with(parent.getContext().getApplicationContext())
                .load(student.getImage())
                .placeholder(R.drawable.default_student)
                .dontAnimate()
                .into(holder.imageView);
        holder.studentNameView.setText(student.getName());
        holder.studentAdmissionNoView.setText(String.format("(%s)", student.getAdmissionNo()));
        // Set both ways on each bind so a recycled row drops the previous student's badge.
        holder.studentNewAdmissionView.setVisibility(student.isNewAdmission() ? View.VISIBLE : View.GONE);
        String fatherName;
        // Only a gender exactly equal to "Male" gives "S/O". Any other value, including "male",
        // gives "D/O", and a null gender throws NullPointerException.
        if (student.getGender().contentEquals("Male")) {
            fatherName = "S/O " + student.getFather_name();
        }
        else {
            fatherName = "D/O " + student.getFather_name();
        }
        holder.studentFatherNameView.setText(fatherName);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.student_list_header, parent, false);
            holder = new HeaderViewHolder();

            holder.classNameView = convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        Student student = getItem(position);
        // The header shows the class name alone, with no section part.
        String headerValue = student.getClassName();
        holder.classNameView.setText(headerValue);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Hashes the same class name the header displays, so rows share a header exactly when
        // their class names are equal and adjacent; a null class name throws.
        return getItem(position).getClassName().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


}
