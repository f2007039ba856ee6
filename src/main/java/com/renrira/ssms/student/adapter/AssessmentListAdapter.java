/*
 * Binds each subject result of an assessment to a row of the layout the caller passes in. Each row
 * shows three values, taken from the result's getters when the list asks for that position.
 */
package com.renrira.ssms.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.student.model.AssessmentResult;

/**
 * An assessment's subject rows: the subject, marks out of the maximum, and the percentage.
 */
public class AssessmentListAdapter extends ArrayAdapter<AssessmentResult.SubjectResult> {

    private final int resource;

    public AssessmentListAdapter(Context context, int resource, AssessmentResult.SubjectResult[] results) {
        super(context, resource, results);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every row of the given layout must contain all
        // three text views.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        AssessmentResult.SubjectResult result = getItem(position);
        ((TextView) view.findViewById(R.id.subject_name)).setText(result.getSubject());
        ((TextView) view.findViewById(R.id.subject_marks)).setText(String.format("%s/%s", result.getMarks(), result.getMax_marks()));
        ((TextView) view.findViewById(R.id.subject_percentage)).setText(String.format("%s %%", result.getPercentage()));
        return view;
    }
}
