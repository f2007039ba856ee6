/*
 * Adapts ClassTest items for a sticky-header list, grouping tests under month-and-year headers
 * taken from each test date. getView fills the name, rank, teacher and date. It then shows one of
 * three things: marks and percentage, an attendance-status badge, or a test-status badge,
 * depending on whether results are declared. Marks are parsed through the static
 * ClassTestOverviewActivity.marksFormatter, which other code can share. isRecentTests is fixed at
 * construction and decides whether the subject line appears.
 */
package com.renrira.ssms.student.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.class_test.ClassTestOverviewActivity;
import com.renrira.ssms.model.ClassTest;
import com.renrira.ssms.util.Util;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StudentClassTestAdapter extends ArrayAdapter<ClassTest> implements StickyListHeadersAdapter {

    private final Context mContext;
    private LayoutInflater mInflater;
    private boolean isRecentTests;

    public StudentClassTestAdapter(Context context, List<ClassTest> tests, boolean isRecentTests) {
        super(context, R.layout.class_test_item, tests);
        this.mContext = context;
        this.isRecentTests = isRecentTests;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public long getItemId(int position) {
        // The test pk is the row id. Because hasStableIds returns true, test pks need to be
        // unique.
        return getItem(position).getTestPk();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.class_test_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.testName = convertView.findViewById(R.id.test_name);
            viewHolder.subject = convertView.findViewById(R.id.subject);
            viewHolder.teacher = convertView.findViewById(R.id.teacher_name);
            viewHolder.status = convertView.findViewById(R.id.status);
            viewHolder.dateView = convertView.findViewById(R.id.date_view);
            viewHolder.rankLayout = convertView.findViewById(R.id.rank_view_layout);
            viewHolder.marksPercentLayout = convertView.findViewById(R.id.marks_percent_layout);
            viewHolder.rank = convertView.findViewById(R.id.rank_view);
            viewHolder.percentage = convertView.findViewById(R.id.percentage);
            viewHolder.marks = convertView.findViewById(R.id.marks);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassTest item = getItem(position);
        viewHolder.testName.setText(item.getTestName());

        // The marks block is reset on every bind, because the view may be recycled. Only the
        // Present branch shows it again.
        viewHolder.marksPercentLayout.setVisibility(View.GONE);

        // The rank row is made visible first. With an empty rank it turns INVISIBLE, which keeps
        // its space in the row.
        viewHolder.rankLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getRank()))
            viewHolder.rank.setText(item.getRank());
        else
            viewHolder.rankLayout.setVisibility(View.INVISIBLE);

        // The test status must be non-null, since it is trimmed before it is compared.
        if (item.getTestStatus().trim().equalsIgnoreCase("Result Declared")) {
            if ("Present".equalsIgnoreCase(item.getStatus())) {
                // INVISIBLE keeps the status badge's space, so the row layout does not shift.
                viewHolder.status.setVisibility(View.INVISIBLE);
                viewHolder.marksPercentLayout.setVisibility(View.VISIBLE);
                try {
                    // The three strings go through the shared formatter's parse and are printed
                    // from the resulting Numbers. If any parse fails, the whole
                    // marks-and-percentage block is hidden.
                    String marksObtained = String.format("%s / %s",
                            ClassTestOverviewActivity.marksFormatter.parse(item.getMarkObtained()),
                            ClassTestOverviewActivity.marksFormatter.parse(item.getMaxMarks()));
                    viewHolder.marks.setText(marksObtained);
                    String percentage = String.format("(%s %%)", ClassTestOverviewActivity.marksFormatter.parse(item.getPercentage()));
                    viewHolder.percentage.setText(percentage);
                } catch (Exception e) {
                    viewHolder.marksPercentLayout.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(item.getStatus())) {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.status.setText(item.getStatus());
                viewHolder.status.setBackgroundResource(R.drawable.square_view_red);
            } else {
                viewHolder.status.setVisibility(View.INVISIBLE);
            }
        } else {
            // Before results are declared, the test status text itself shows on a lime badge.
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(item.getTestStatus());
            viewHolder.status.setBackgroundResource(R.drawable.square_view_lime);
        }

        // The subject shows only for the recent-tests list.
        if (isRecentTests) {
            viewHolder.subject.setText(item.getSubjectName());
        } else {
            viewHolder.subject.setVisibility(View.GONE);
        }

        viewHolder.teacher.setText(String.format("By: %s", item.getStaffName()));
        viewHolder.dateView.setText(Util.formatDate(item.getTestDate(), "dd MMM yyyy"));

        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.weekly_test_list_header, parent, false);
            headerHolder = new HeaderViewHolder();
            headerHolder.title = convertView.findViewById(R.id.weekly_test_list_title);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderViewHolder) convertView.getTag();
        }
        ClassTest item = getItem(position);
        // The header title is the full month name and year of the test date.
        String header = Util.formatDate(item.getTestDate(), "MMMM yyyy");
        headerHolder.title.setText(header);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        ClassTest item = getItem(position);
        String date = Util.formatDate(item.getTestDate(), "MMMM yyyy");
        // The header id hashes the same month-year string that getHeaderView shows, so all tests
        // from one month share one header id. They group under one header only while they are
        // adjacent.
        return date.hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private static class HeaderViewHolder {
        public TextView title;
    }

    public static class ViewHolder {
        TextView testName, marks, teacher, dateView, status, subject, rank, percentage;
        View rankLayout, marksPercentLayout;
    }

}
