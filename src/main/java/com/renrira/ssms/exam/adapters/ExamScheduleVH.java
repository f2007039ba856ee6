/*
 * Inflates one exam schedule row and fills its four text views from an ExamSchedule. The adapter
 * calls createFrom to build holders and bind to fill them, and the views are looked up once per
 * holder in the constructor.
 */
package com.renrira.ssms.exam.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;

public class ExamScheduleVH extends RecyclerView.ViewHolder {

    /**
     * Read by createFrom at each inflation, so changing this value affects every row created
     * afterwards.
     */
    public static int itemLayout = R.layout.layout_exam_schedule_item;


    private final TextView examName;
    private final TextView maxMarks;
    private final TextView examStartEndDate;
    private final TextView resultDeclareDate;

    public ExamScheduleVH(@NonNull View itemView) {
        super(itemView);
        examName = itemView.findViewById(R.id.examName);
        maxMarks = itemView.findViewById(R.id.maxMarks);
        examStartEndDate = itemView.findViewById(R.id.startEndDate);
        resultDeclareDate = itemView.findViewById(R.id.resultDeclareDate);
    }

    public static ExamScheduleVH createFrom(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets its layout params apply.
        View view = inflater.inflate(itemLayout,  parent, false);
        return new ExamScheduleVH(view);
    }

    public void bind(ExamSchedule exam) {
        examName.setText(exam.getName());
        // String.format writes a null marks value as the text "null".
        maxMarks.setText(String.format("M.M: %s", exam.getMarks()));
        String startDate = exam.getStartDate();
        // With an empty or null end date only the start date is shown; otherwise, for start A and
        // end B, the text becomes "A  to  B".
        if(!TextUtils.isEmpty(exam.getEndDate())) {
            startDate += "  to  " + exam.getEndDate();
        }
        examStartEndDate.setText(startDate);
        resultDeclareDate.setText(String.format("Result Date:  %s", exam.getExamResultDate()));
    }
}
