/*
 * Shows one day's periods, passed in as a Parcelable array. newInstance stores them in the
 * arguments, and onViewCreated reads them back, shows the empty view when there are none, and
 * inflates one row per period with its start time, subject and teacher. Rows that have a teacher
 * take matching colours from the Constants palettes, picked by row position and cycling when there
 * are more rows than colours.
 */
package com.renrira.ssms.timetable.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.model.Period;
import com.renrira.ssms.util.Constants;

/**
 * One day of a class section's time table: a row a period with its start time, subject and
 * teacher.
 */
public class TimeTableFragment extends BaseFragment {
    private static final String KEY_PERIODS = "key_periods";

    public static TimeTableFragment newInstance(Period[] periods) {
        Bundle args = new Bundle();
        args.putParcelableArray(KEY_PERIODS, periods);
        TimeTableFragment fragment = new TimeTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.time_table_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The Bundle returns Parcelable[], so Period.toObjects converts it; a missing key gives an
        // empty array, which shows the empty view.
        Parcelable[] parcelables = requireArguments().getParcelableArray(KEY_PERIODS);
        Period[] periods = parcelables != null ? Period.toObjects(parcelables) : new Period[0];
        view.findViewById(R.id.empty_view).setVisibility(periods.length > 0 ? View.GONE : View.VISIBLE);
        LinearLayout periodLayout = view.findViewById(R.id.time_table_layout);
        for (int i = 0; i < periods.length; i++) {
            View item = getLayoutInflater().inflate(R.layout.time_table_item, periodLayout, false);
            ((TextView) item.findViewById(R.id.period)).setText(periods[i].getStart_time());
            ((TextView) item.findViewById(R.id.subject)).setText(periods[i].getSubject());
            TextView teacher = item.findViewById(R.id.teacher_name);
            teacher.setText(periods[i].getTeacher());
            // INVISIBLE rather than GONE keeps the teacher's space in the row; such a row also
            // keeps the layout's default colours, since the colour block below is skipped.
            teacher.setVisibility(periods[i].getTeacher() == null ? View.INVISIBLE : View.VISIBLE);
            if (periods[i].getTeacher() != null) {
                // Entry i of the parallel palettes: background, subject and teacher colours of one hue.
                int hue = i % Constants.darkBackgroundColors.length;
                // The two colour palettes are indexed with the hue taken modulo
                // darkBackgroundColors.length, so they must be at least that long. For example,
                // with 5 background colours, row 6 uses entry 1.
                item.findViewById(R.id.item_background).setBackgroundResource(Constants.darkBackgroundColors[hue]);
                ((TextView) item.findViewById(R.id.subject)).setTextColor(ContextCompat.getColor(getValidContext(), Constants.lightBackgroundOnColors[hue]));
                teacher.setTextColor(ContextCompat.getColor(getValidContext(), Constants.textColorsMedium[hue]));
            }
            periodLayout.addView(item);
        }
    }
}
