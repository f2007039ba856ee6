/*
 * Shows one day's periods for the signed-in staff member in a list, with a toolbar button that
 * opens a date picker limited to today and earlier. Every date change, at startup or from the
 * picker, goes through onFilterDateChanged, which stores the date, relabels the button and asks
 * StaffServiceRepository for that day. Each request first clears the list, then the reply either
 * fills the adapter or shows the empty message. filterDate is the shared state read when sending a
 * request, when checking its reply and when opening the picker.
 */
package com.renrira.ssms.timetable;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.staff.adapters.SpringAddItemAnimator;
import com.renrira.ssms.staff.model.DayTimeTable;
import com.renrira.ssms.staff.service.StaffServiceRepository;
import com.renrira.ssms.timetable.Adapter.DayTimeTableAdapter;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.LocalDateUtils;
import com.renrira.ssms.util.MaterialButtonActionProvider;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class DayTimeTableActivity extends BaseActivity {

	/**
	 * One builder is reused for every picker, so each showCalendar call overwrites the selection
	 * and constraints set by the last one.
	 */
	private final MaterialDatePicker.Builder<Long> datePickerBuilder = MaterialDatePicker.Builder.datePicker();
	private final DayTimeTableAdapter dayTimeTableAdapter = new DayTimeTableAdapter();
	private StaffServiceRepository staffServiceRepository;
	private CircularProgressIndicator progressIndicator;
	private MaterialButtonActionProvider materialButtonActionProvider;
	/**
	 * Held as a UTC date so it round-trips with the picker, which hands back UTC midnight
	 * milliseconds; starts at today in the device's zone.
	 */
	private LocalDate filterDate = LocalDate.now();
	private View emptyMessageView;
	/**
	 * Reads the picker's milliseconds in UTC, the same zone showCalendar uses to pass the
	 * selection in, so one zone is used both ways.
	 */
	private final MaterialPickerOnPositiveButtonClickListener<Long> positiveButtonClickListener = selectedDateInMilliseconds -> {
		final LocalDate selectedDate = LocalDateUtils.toLocalDate(selectedDateInMilliseconds, ZONE_UTC);
		onFilterDateChanged(selectedDate);
	};


	public static final String UTC = "UTC";
	/**
	 * For 5 March 2024 this gives "Tue, 5 Mar 2024", with day and month names taken from the
	 * default locale.
	 */
	public final static DateTimeFormatter FILTER_DATE_FORMAT = DateTimeFormatter.ofPattern("EEE, d MMM y");
	public final static ZoneId ZONE_UTC = ZoneId.of(UTC);


	@Override
	protected void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_time_table);
		setupToolbar("Day Time Table", null, true);
		progressIndicator = findViewById(R.id.processIndicator);
		final RecyclerView recyclerView = findViewById(R.id.recyclerView);
		emptyMessageView = findViewById(R.id.empty_view);
		staffServiceRepository = new StaffServiceRepository(this);
		// Built here because onFilterDateChanged below sets its text and onCreateOptionsMenu later
		// attaches it to a menu item.
		materialButtonActionProvider = new MaterialButtonActionProvider(this, v -> {
			showCalendar();
		});

		recyclerView.setItemAnimator(new SpringAddItemAnimator());
		recyclerView.setAdapter(dayTimeTableAdapter);
		// Runs last, because fetchDayTimeTable needs the progress indicator, empty view and
		// repository found above.
		onFilterDateChanged(filterDate);
	}


	private void fetchDayTimeTable() {
		// Removes the previous day's periods and empty message, so no stale content stays on
		// screen while the new day loads.
		clearView();
		progressIndicator.show();
		// The date is sent as ISO yyyy-MM-dd, for example 2024-03-05. A reply for a date that is no
		// longer the filter date is dropped.
		final LocalDate requestedDate = filterDate;
		staffServiceRepository.getMyDayTimeTable(filterDate.format(DateTimeFormatter.ISO_LOCAL_DATE), dayTimeTable -> {
			if (!requestedDate.equals(filterDate)) return;
			progressIndicator.hide();
			updateView(dayTimeTable);
		});

	}


	private void clearView() {
		dayTimeTableAdapter.submitList(null);
		progressIndicator.hide();
		emptyMessageView.setVisibility(View.GONE);
	}

	private void showCalendar() {
		final MaterialDatePicker<Long> picker = datePickerBuilder
				.setSelection(LocalDateUtils.milliSecondsOf(this.filterDate, ZONE_UTC))
				.setCalendarConstraints(new CalendarConstraints.Builder()
						.setOpenAt(LocalDateUtils.milliSecondsOf(this.filterDate, ZONE_UTC))
						.setValidator(DateValidatorPointBackward.now())
						.build())
				.build();
		// Removing before adding leaves the listener registered exactly once on this picker.
		picker.removeOnPositiveButtonClickListener(this.positiveButtonClickListener);
		picker.addOnPositiveButtonClickListener(this.positiveButtonClickListener);
		// Any fragment already under this tag is removed synchronously, so showNow can add the
		// picker under the same tag.
		removeFromTransaction(getSupportFragmentManager(), picker.toString());
		picker.showNow(getSupportFragmentManager(), picker.toString());

	}

	/**
	 * Removes the fragment with the given tag, if there is one, and commits with commitNow so the
	 * removal is done before the caller goes on; when nothing matches, an empty transaction is
	 * committed.
	 */
	private void removeFromTransaction(final FragmentManager fragmentManager, final String fragmentTag) {
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		final Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
		if (fragment != null) {
			transaction.remove(fragment);
		}
		transaction.commitNow();
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// This item hosts the provider's button, which shows the filter date and opens the
		// calendar when clicked.
		final MenuItem menuItem = menu.add("Filter Date");
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		materialButtonActionProvider.attachTo(menuItem);
		return super.onCreateOptionsMenu(menu);
	}


	private void onFilterDateChanged(final LocalDate filterDate) {
		this.filterDate = filterDate;
		updateFilterDateButtonText();
		fetchDayTimeTable();
	}

	private void updateFilterDateButtonText() {
		materialButtonActionProvider.setButtonText(this.filterDate.format(FILTER_DATE_FORMAT));
	}

	private void updateView(final DayTimeTable dayTimeTable) {
		// A missing reply or one with no periods shows the empty message; nothing is submitted
		// then, since fetchDayTimeTable already cleared the list.
		final boolean isViewEmpty = dayTimeTable == null || CollectionsUtil.isEmpty(dayTimeTable.getPeriods());
		if (isViewEmpty) {
			emptyMessageView.setVisibility(View.VISIBLE);
		} else {
			dayTimeTableAdapter.submitList(dayTimeTable.getPeriods());
		}

	}

}
