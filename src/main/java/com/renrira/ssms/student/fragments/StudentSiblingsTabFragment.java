/*
 * Shows the siblings handed to newInstance, one row each with the class name and the sibling's
 * name. The list is carried in the fragment arguments as a JSON string and is parsed back into an
 * array in onCreate.
 */
package com.renrira.ssms.student.fragments;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.renrira.ssms.student.model.Student;

import java.util.List;

/**
 * The student's brothers and sisters at the school, each under their class.
 */
public class StudentSiblingsTabFragment extends AbstractProfileRowsTabFragment {
    private Student.Sibling[] siblings;

    public static StudentSiblingsTabFragment newInstance(List<Student.Sibling> siblings) {
        StudentSiblingsTabFragment fragment = new StudentSiblingsTabFragment();
        Bundle args = new Bundle();
        // Gson writes the list as JSON so a plain Bundle string can carry it, without the sibling
        // model needing to be Parcelable.
        args.putString("siblings", new Gson().toJson(siblings));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the JSON written by newInstance. Fragment arguments outlive re-creation, so
        // the array is rebuilt the same way after a restore.
        siblings = new Gson().fromJson(requireArguments().getString("siblings"), Student.Sibling[].class);
    }

    @Override
    protected void addRows(LinearLayout rows) {
        for (Student.Sibling sibling : siblings) {
            addRow(rows, sibling.getClass_name(), sibling.getName());
        }
    }
}
