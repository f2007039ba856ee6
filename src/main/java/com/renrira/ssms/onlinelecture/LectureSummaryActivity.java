/*
 * Shows attendance counts for online lectures over a date range, starting with the last week up to
 * today. A Material range picker changes the range. Days move between the picker, the button label
 * and the request as UTC-midnight epoch millis and are converted with the UTC helpers, so a day
 * never shifts with the device zone. Each fetch clears the list and header and shows a spinner. It
 * then either adds a header with totals and a per-subject adapter, or shows the not-found view.
 */
package com.renrira.ssms.onlinelecture;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.onlinelecture.adapters.LectureSummaryAdapter;
import com.renrira.ssms.onlinelecture.model.LectureSummary;
import com.renrira.ssms.onlinelecture.service.OnlineLectureRepository;
import com.renrira.ssms.util.DateUtil;
import com.renrira.ssms.util.Util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import java.util.Calendar;
import java.util.Date;

public class LectureSummaryActivity extends BaseActivity {

    private OnlineLectureRepository lectureSummaryRepository;
    private ListView listView;
    private CircularProgressIndicator progressIndicator;
    /**
     * Start and end day as UTC-midnight millis. It is set in onCreate before any click can happen,
     * so the picker listener can read it.
     */
    private Pair<Long, Long> selectedDateRange;
    private View notFoundView;
    /**
     * Inflated once and reused. It stays null until the first non-empty result.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_summary);

        setupToolbar("Lecture Summary", null, true);
        listView = findViewById(R.id.subjectWiseSummaryListView);
        progressIndicator = findViewById(R.id.progressIndicator);
        Button dateRangeButton = findViewById(R.id.dateRangeButton);
        notFoundView = findViewById(R.id.notFoundView);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setTitle("Lecture Summary");

        // One builder serves every picker opened. The selection and constraints are reset on each
        // click, so the picker reopens on the current range.
        final MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
        builder.setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);

        dateRangeButton.setOnClickListener(v -> {
            builder.setSelection(selectedDateRange);
            CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
            // Opens the calendar on the month of the range start.
            constraintsBuilder.setOpenAt(selectedDateRange.first);

            builder.setCalendarConstraints(constraintsBuilder.build());
            final MaterialDatePicker<Pair<Long, Long>> datePicker = builder.build();
            datePicker.addOnPositiveButtonClickListener(selection -> {
                if (selection != null) {
                    selectedDateRange = new Pair<>(selection.first, selection.second);
                    final Pair<String, String> dateRange = getDateRangeString(this.selectedDateRange.first, this.selectedDateRange.second);
                    dateRangeButton.setText(String.format("%s - %s", dateRange.first, dateRange.second));
                    // Picker values are UTC midnight, so reading them in UTC gives exactly the
                    // picked days.
                    fetchLectureSummaryData(toLocalDate(selectedDateRange.first), toLocalDate(selectedDateRange.second));
                }
            });
            datePicker.showNow(getSupportFragmentManager(), datePicker.toString());
        });

        lectureSummaryRepository = new OnlineLectureRepository(this);
        final LocalDate endDate = LocalDate.now();
        // Today comes from the device zone, e.g. today 10 Mar gives 3 Mar to 10 Mar, and both are
        // then stored as UTC midnight.
        final LocalDate startDate = endDate.minusWeeks(1);
        selectedDateRange = Pair.create(milliSecondsOf(startDate), milliSecondsOf(endDate));
        Pair<String, String> dateRange = getDateRangeString(selectedDateRange.first, selectedDateRange.second);
        dateRangeButton.setText(String.format("%s - %s", dateRange.first, dateRange.second));
        fetchLectureSummaryData(startDate, endDate);
    }

    /**
     * Leaves out the year when both days fall in the current year, e.g. "3 Mar" and "10 Mar". It
     * puts the year only on the end day when both share another year, and on both days when the
     * years differ.
     */
    private Pair<String, String> getDateRangeString(long firstMillis, long secondMillis) {
        // Years are compared in UTC, and the strings are built from the UTC day as well.
        final Calendar today = DateUtil.getClearedUTC();
        today.setTimeInMillis(new Date().getTime());
        Calendar firstCalendar = DateUtil.getClearedUTC();
        firstCalendar.setTimeInMillis(firstMillis);
        Calendar secondCalendar = DateUtil.getClearedUTC();
        secondCalendar.setTimeInMillis(secondMillis);

        String firstDate, secondDate;
        if (firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)) {
            if (firstCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                firstDate = formatUtcDay(firstMillis, "d MMM");
                secondDate = formatUtcDay(secondMillis, "d MMM");
            } else {
                firstDate = formatUtcDay(firstMillis, "d MMM");
                secondDate = formatUtcDay(secondMillis, "d MMM, y");
            }
        } else {
            firstDate = formatUtcDay(firstMillis, "d MMM, y");
            secondDate = formatUtcDay(secondMillis, "d MMM, y");
        }

        return Pair.create(firstDate, secondDate);
    }

    /**
     * The UTC day of timeStamp in the pattern, e.g. "3 Mar" for "d MMM".
     */
    private String formatUtcDay(long timeStamp, String pattern) {
        return toLocalDate(timeStamp).format(DateTimeFormatter.ofPattern(pattern, Util.getDefaultLocale()));
    }

    private long milliSecondsOf(final LocalDate localDate) {
        // UTC midnight, as the picker reads and hands back its days, whatever the device zone.
        return localDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /**
     * The picker returns UTC midnight, so the day is read in UTC and is not shifted by the device
     * zone.
     */
    private LocalDate toLocalDate(long timeStamp) {
        Instant instant = Instant.ofEpochMilli(timeStamp);
        return instant.atZone(ZoneOffset.UTC).toLocalDate();
    }

    private void fetchLectureSummaryData(LocalDate fromDate, LocalDate toDate) {
        String fromDateString = fromDate.format(DateTimeFormatter.ISO_LOCAL_DATE);
        String toDateString = toDate.format(DateTimeFormatter.ISO_LOCAL_DATE);

        // Resets the view before each request, so an empty or missing result never leaves the
        // previous list visible.
        notFoundView.setVisibility(View.GONE);

        listView.setVisibility(View.INVISIBLE);
        // The reused header is removed first, so it is not added twice on the next result.
        listView.removeHeaderView(headerView);
        listView.setAdapter(null);
        progressIndicator.show();

        lectureSummaryRepository.fetchLectureSummary(fromDateString, toDateString, lectureSummary -> {
            progressIndicator.hide();
            listView.setVisibility(View.VISIBLE);
            // A null summary and a summary with zero total lectures both show the not-found view.
            if (lectureSummary != null && lectureSummary.getTotalLectures() > 0){
                listView.addHeaderView(createHeaderView(listView, lectureSummary));
                listView.setAdapter(new LectureSummaryAdapter(lectureSummary.getSubjectsSummary()));
            } else {
                notFoundView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reuses the single header view and rewrites its three counts from the summary.
     */
    private View createHeaderView(final ListView listView, final LectureSummary summary) {
        if (headerView == null) {
            // Inflated with the list as parent but not attached, so list layout params apply and
            // addHeaderView does the attaching.
            headerView = getLayoutInflater().inflate(R.layout.lecture_summary_header_view, listView, false);
        }

        final TextView totalLectureView = headerView.findViewById(R.id.totalLectureCount);
        final TextView joinCountView = headerView.findViewById(R.id.joinCount);
        final TextView missCountView = headerView.findViewById(R.id.missCount);

        totalLectureView.setText(String.valueOf(summary.getTotalLectures()));
        joinCountView.setText(String.valueOf(summary.getTotalLectureJoined()));
        missCountView.setText(String.valueOf(summary.getTotalLectureMissed()));
        return headerView;
    }
}
