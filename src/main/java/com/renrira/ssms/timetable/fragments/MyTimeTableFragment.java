/*
 * Shows a list of periods as rows inflated one by one into a LinearLayout. newInstance puts the
 * periods into the fragment arguments as a Parcelable array, onCreate turns them back into Period
 * objects, and onViewCreated sets the empty view's visibility and then draws the rows. A row whose
 * subject is "free" keeps its default colors and hides its second line. Every other row takes text
 * colors in sequence from the Constants palettes and a randomly picked background.
 */
package com.renrira.ssms.timetable.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseFragment;
import com.renrira.ssms.model.Period;
import com.renrira.ssms.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyTimeTableFragment extends BaseFragment {
    private static final String KEY_PERIODS = "key_periods";
    private List<Period> periods;

    private LinearLayout periodLayoutView;
    private View emptyView;

    /**
     * Because the array is kept in the arguments, the periods come back when the system re-creates
     * the fragment.
     */
    public static MyTimeTableFragment newInstance(Period[] periods) {

        Bundle args = new Bundle();
        args.putParcelableArray(KEY_PERIODS, periods);

        MyTimeTableFragment fragment = new MyTimeTableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MyTimeTableFragment() {
        super();
        // The list starts empty, so a fragment created without arguments shows the empty view and
        // draws no rows.
        periods = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Parcelable[] parcelables = args != null ? args.getParcelableArray(KEY_PERIODS) : null;
        if (parcelables != null) {
            // Arrays.asList returns a fixed-size list backed by the array, which is fine because
            // the list is only read afterwards.
            periods = Arrays.asList(Period.toObjects(parcelables));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.time_table_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        periodLayoutView = view.findViewById(R.id.time_table_layout);
        emptyView = view.findViewById(R.id.empty_view);

        updateEmptyViewVisibility();

        populatePeriods();
    }

    public void populatePeriods(){
        int freePeriodsCount = 0;
        for (Period period : periods) {
            View periodItemView = LayoutInflater.from(getContext()).inflate(R.layout.time_table_item, periodLayoutView, false);
            RelativeLayout backgroundView = periodItemView.findViewById(R.id.item_background);
            TextView subjectView = periodItemView.findViewById(R.id.subject);
            TextView teacherNameView = periodItemView.findViewById(R.id.teacher_name);
            TextView periodView = periodItemView.findViewById(R.id.period);

            periodView.setText(period.getStart_time());
            // A null subject becomes an empty string, so the "free" check below never runs on null
            // and the text view shows nothing.
            String subject = period.getSubject() == null ? "" : period.getSubject();
            subjectView.setText(subject);

            if (subject.equalsIgnoreCase("free")) {
                freePeriodsCount++;
                // INVISIBLE hides the text but keeps its layout space.
                teacherNameView.setVisibility(View.INVISIBLE);
            } else {
                // indexOf returns the first equal element's position, or -1 if there is none, and
                // the clamp raises -1 to 0.
                int index = MathUtils.clamp(periods.indexOf(period), 0, periods.size() - 1);
                // Free periods are skipped in the color count, so non-free rows use consecutive
                // colors. For Math, Free, Science, Math has index 0 with 0 free periods and gets
                // slot 0, and Science has index 2 with 1 free period and gets slot 1.
                int colorIndex = index - freePeriodsCount;
                colorIndex = colorIndex % Constants.darkBackgroundColors.length;
                subjectView.setTextColor(ContextCompat.getColor(getValidContext(), Constants.lightBackgroundOnColors[colorIndex]));
                teacherNameView.setVisibility(View.VISIBLE);
                // The background is picked at random, separately from colorIndex, so it can differ
                // each time the view is built.
                backgroundView.setBackgroundResource(Constants.darkBackgroundColors[(int) (Math.random() * Constants.darkBackgroundColors.length)]);
                String className = period.getClass_name();
                teacherNameView.setText(className != null ? "Class :  " + className : "");
                teacherNameView.setTextColor(ContextCompat.getColor(getValidContext(), Constants.textColorsMedium[colorIndex]));
            }
            periodLayoutView.addView(periodItemView);
        }
    }

    private void updateEmptyViewVisibility() {
        // The visibility change is posted to the view's message queue, so it runs after the
        // current call finishes instead of right away.
        emptyView.post(() -> emptyView.setVisibility(periods.size() > 0 ? View.GONE : View.VISIBLE));
    }
}
