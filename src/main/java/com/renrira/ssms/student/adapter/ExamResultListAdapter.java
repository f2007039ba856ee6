/*
 * Adapts a list of StudentExamResult for a sticky-header list, with one row per exam result. Each
 * row sits under a header for the term that result belongs to. getView fills the exam name, an
 * optional grade and a marks line. getHeaderView fills the same kinds of fields from the item's
 * TermResult. getHeaderId returns the term pk, so consecutive rows share a header only while their
 * term pk stays the same from one row to the next.
 */
package com.renrira.ssms.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.student.model.StudentExamResult;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ExamResultListAdapter extends ArrayAdapter<StudentExamResult> implements StickyListHeadersAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;

    public ExamResultListAdapter(Context context, List<StudentExamResult> results) {
        super(context, R.layout.exam_result_item, results);
        this.mContext = context;
        // The inflater is fetched once and reused for every row view. Header views inflate through
        // LayoutInflater.from(mContext) instead.
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // The exam result's pk serves as the row id. Because hasStableIds returns true, these pks
        // have to be distinct within the list.
        return getItem(position).getPk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The views are looked up only when a row is first inflated. A recycled row carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.exam_result_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.examName = convertView.findViewById(R.id.exam_name);
            viewHolder.examGrade = convertView.findViewById(R.id.exam_grade);
            viewHolder.examMarks = convertView.findViewById(R.id.exam_marks);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StudentExamResult item = getItem(position);
        viewHolder.examName.setText(item.getName());

        // Visibility is set in both branches because a recycled row may still hold the previous
        // item's state.
        if (item.getGrade() == null) {
            viewHolder.examGrade.setVisibility(View.GONE);
        } else {
            viewHolder.examGrade.setVisibility(View.VISIBLE);
            viewHolder.examGrade.setText(String.format("Grade: %s", item.getGrade()));
        }
        // Values are printed as given with %s; for example, marks 45, max 50 and per 90 give
        // "45/50 (90)".
        viewHolder.examMarks.setText(String.format("%s/%s (%s)", item.getMarks(), item.getMax_marks(), item.getPer()));
        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.exam_list_header, parent, false);
            headerHolder = new HeaderViewHolder();
            headerHolder.termName = convertView.findViewById(R.id.exam_list_header_exam_name);
            headerHolder.termGradeView = convertView.findViewById(R.id.exam_result_grade);
            headerHolder.termGradeLabelView = convertView.findViewById(R.id.exam_result_grade_label);
            headerHolder.termExamMarks = convertView.findViewById(R.id.exam_result_marks);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }

        // Every item needs a non-null term, because both the header view and the header id
        // dereference it.
        StudentExamResult.TermResult term = getItem(position).getTerm();

        headerHolder.termName.setText(term.getName());
        // The grade label and the grade value are hidden or shown together.
        if (term.getGrade() == null) {
            headerHolder.termGradeView.setVisibility(View.GONE);
            headerHolder.termGradeLabelView.setVisibility(View.GONE);
        } else {
            headerHolder.termGradeLabelView.setVisibility(View.VISIBLE);
            headerHolder.termGradeView.setVisibility(View.VISIBLE);
            headerHolder.termGradeView.setText(term.getGrade());
        }

        headerHolder.termExamMarks.setText(String.format("%s/%s (%s)", term.getMarks(), term.getMax_marks(), term.getPer()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).getTerm().getPk();
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids hold only while each exam result pk is unique.
        return true;
    }

    private static class ViewHolder {
        TextView examName, examMarks, examGrade;
        public ImageView image;
    }

    private static class HeaderViewHolder {
        TextView termName, termExamMarks, termGradeView, termGradeLabelView;
    }

}
