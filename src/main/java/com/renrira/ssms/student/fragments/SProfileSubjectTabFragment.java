package com.renrira.ssms.student.fragments;

import android.widget.LinearLayout;

import com.renrira.ssms.student.model.Student;

/**
 * One row a subject, under its teacher's name unless the school hides the teachers.
 */
public class SProfileSubjectTabFragment extends AbstractProfileRowsTabFragment {

    @Override
    protected void addRows(LinearLayout rows) {
        for (Student.Subject subject : student.getSubjects()) {
            // With teachers hidden the label is null, so only the subject name shows. A subject
            // with a blank name gets no row.
            addRow(rows, hideTeacherInSubjects ? null : subject.getTeacher(), subject.getName());
        }
    }
}
