/*
 * Lists students under sticky class-name headers, with a checkbox on each row that adds or removes
 * that student from studentsTempList, a list passed in by the caller and returned as the same
 * object by getSelectedList. Each Student also carries its own checked flag, which the checkbox
 * listener writes and every bind reads back, so the checkbox follows the data rather than the
 * recycled view. The selection list is kept free of duplicate pks by addStudentIfNotExists and
 * removeStudentIfExists, which the listener calls depending on the new checked state.
 */
package com.renrira.ssms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrira.ssms.R;
import com.renrira.ssms.model.Student;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SearchStudentContactListAdapter extends ArrayAdapter<Student> implements StickyListHeadersAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Shared with the caller, not copied: the checkbox listener mutates it directly, and
     * getSelectedList returns this same list.
     */
    private final ArrayList<Student> studentsTempList;

    public SearchStudentContactListAdapter(Context context, List<Student> list, ArrayList<Student> studentsTempList) {
        super(context, R.layout.student_contact_list_item, list);
        this.mContext = context;
        this.studentsTempList = studentsTempList;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Ids are the student pk, matching hasStableIds returning true.
     */
    @Override
    public long getItemId(int position) {
        Student student = getItem(position);
        return student.getPk();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //Your're setting the resource you have created and the frame
            //you want that view to be contained in.
            convertView = mInflater.inflate(R.layout.student_contact_list_item, parent, false);
            holder = new ViewHolder();

            //Here you're saving the references you want to hold within each row.
            holder.imageView = convertView.findViewById(R.id.image);
            holder.studentNameView = convertView.findViewById(R.id.student_name);
            holder.studentAdmissionNoView = convertView.findViewById(R.id.admission_no);
            holder.studentMobileView = convertView.findViewById(R.id.mobile);
            holder.studentCheckView = convertView.findViewById(R.id.check_student);
            holder.studentFatherNameView = convertView.findViewById(R.id.father_name);



            // The listener is attached once per inflated row; the position it acts on is read from
            // the checkbox tag, which is refreshed on every bind.
            holder.studentCheckView.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // Because the tag is rewritten on each bind, this resolves to the student now
                // shown in the row, not the one the row was first inflated for.
                Student checkedStudent = getItem((Integer) compoundButton.getTag());
                checkedStudent.setChecked(isChecked);

                if (isChecked) {
                    addStudentIfNotExists(checkedStudent);
                } else {
                    removeStudentIfExists(checkedStudent);
                }
            });
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tag must be set before setChecked below, because that call fires the listener and it
        // reads this tag to find the student.
        holder.studentCheckView.setTag(position);

        Student student = getItem(position);//It gets the data item associated with the specified position in the data set

        // Glide is given the application context, and default_student is shown while the image
        // loads.
        Glide.with(parent.getContext().getApplicationContext())
                .load(student.getImage())
                .placeholder(R.drawable.default_student)
                .into(holder.imageView);

        holder.studentNameView.setText(student.getName());
        holder.studentAdmissionNoView.setText(String.format("(%s)", student.getAdmissionNo()));
        holder.studentMobileView.setText(student.getMobile());
        // This setChecked also fires the listener, which re-adds or re-removes the student; that
        // is harmless because adding checks for an existing pk and removing a missing pk does
        // nothing.
        holder.studentCheckView.setChecked(student.isChecked());

        // Only the exact string "Male" gives S/O; any other gender value gives D/O, e.g. "male" in
        // lower case shows D/O.
        String fatherLabel = student.getGender().contentEquals("Male") ? "S/O " + student.getFather_name() : "D/O " + student.getFather_name();

        holder.studentFatherNameView.setText(fatherLabel);
        return convertView;
    }

    /**
     * Matches by pk rather than object identity, so a second Student object with the same pk is
     * not added again.
     */
    private void addStudentIfNotExists(Student student) {
        boolean exist = false;
        for (Student selected : studentsTempList) {
            if (student.getPk() == selected.getPk()) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            studentsTempList.add(student);
        }
    }

    private void removeStudentIfExists(Student student) {
        // Stops right after the first removal, which both drops at most one matching entry and
        // avoids iterating on after modifying the list.
        for (Student selected : studentsTempList) {
            if (student.getPk() == selected.getPk()) {
                studentsTempList.remove(selected);
                break;
            }
        }
    }

    //Below method is used to return all selected students from the list.
    public ArrayList<Student> getSelectedList() {
        return studentsTempList;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        SearchStudentContactListAdapter.HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.student_list_header, parent, false);
            holder = new SearchStudentContactListAdapter.HeaderViewHolder();
            holder.classNameView = convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchStudentContactListAdapter.HeaderViewHolder) convertView.getTag();
        }
        Student student = getItem(position);
        holder.classNameView.setText(student.getClassName());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows are grouped by the hash of the class name, so consecutive students of the same
        // class fall under one header showing that class.
        Student student = getItem(position);
        return student.getClassName().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class HeaderViewHolder {
        public TextView classNameView;
    }

    private static class ViewHolder {//Stores references to components in a list item
        private ImageView imageView;
        private TextView studentNameView;
        private TextView studentAdmissionNoView;
        private TextView studentMobileView;
        private CheckBox studentCheckView;
        private TextView studentFatherNameView;
    }
}
