/*
 * Shows one day's periods in a RecyclerView: the ListAdapter hands each DayTimeTable.Period to a
 * view holder, whose bind fills the row's period label, class, subject, timing and
 * adjusted-teacher fields. New lists are compared through the DayTimeTableDiffCallback given to
 * the superclass. Free periods get a grey timeline dot and line, and all other periods get the
 * theme's primary color.
 */
package com.renrira.ssms.timetable.Adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.common.util.ViewUtility;
import com.renrira.ssms.staff.model.DayTimeTable;
import com.renrira.ssms.util.Colors;

public class DayTimeTableAdapter extends ListAdapter<DayTimeTable.Period, DayTimeTableAdapter.DayTimeTableVH>{

    public DayTimeTableAdapter() {
        // When a list is passed to submitList, ListAdapter uses this callback to compare it with
        // the current one.
        super(new DayTimeTableDiffCallback());
    }

    @NonNull
    @Override
    public DayTimeTableVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the item layout's params apply, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.day_time_table_item, parent, false);
        return new DayTimeTableVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayTimeTableVH holder, int position) {
        DayTimeTable.Period item = getItem(position);
        holder.bind(item);
    }

    static class DayTimeTableVH extends RecyclerView.ViewHolder {

        TextView periodLabel;
        TextView className;
        TextView subjectName;
        TextView teacherName;
        TextView timing;
        View dot;
        View dotLine;
        ViewGroup teacherNameLayout;

        /**
         * Both theme colors are resolved once per holder in the constructor, so each bind reuses
         * them instead of resolving the attributes again.
         */
        int colorGrey;
        int colorPrimary;


        public DayTimeTableVH(View view) {
            super(view);
            periodLabel = view.findViewById(R.id.periodLabel);
            className = view.findViewById(R.id.className);
            subjectName = view.findViewById(R.id.subjectName);
            teacherName = view.findViewById(R.id.teacher_name);
            timing = view.findViewById(R.id.timing);
            dot = view.findViewById(R.id.dot);
            dotLine = view.findViewById(R.id.dot_line);
            teacherNameLayout = view.findViewById(R.id.teacher_name_layout);

            colorGrey = Colors.getColorAttr(view, R.attr.colorGrey2);
            colorPrimary = Colors.getColorAttr(view, R.attr.colorPrimary);
        }

        public void bind(DayTimeTable.Period item) {
            periodLabel.setText(item.getPeriodLabel());
            className.setText(item.getClassSectionName());
            // A period with no class section hides the class label as GONE, so the label takes no
            // space in the row.
            className.setVisibility(TextUtils.isEmpty(item.getClassSectionName()) ? View.GONE : View.VISIBLE);
            subjectName.setText(item.getSubjectName());
            timing.setText(item.getFormattedTiming());

            // The dot and the line get the same tint, so a free period's whole timeline piece
            // shows in grey.
            ViewUtility.tintViewBackground(dot, item.isFree() ? colorGrey : colorPrimary);
            ViewUtility.tintViewBackground(dotLine, item.isFree() ? colorGrey : colorPrimary);

            // Holders are recycled, so visibility is set on every bind. Otherwise a row without an
            // adjusted teacher could still show the layout left visible by an earlier row.
            teacherNameLayout.setVisibility(TextUtils.isEmpty(item.getAdjustedTeacher()) ? View.GONE : View.VISIBLE);
            teacherName.setText(item.getAdjustedTeacher());

        }
    }
}
