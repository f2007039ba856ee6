/*
 * Shows a class section's weekly timetable as one tab per day, with a popup for choosing the
 * section. loadData fetches the sections into the popup; choosing a ClassSection fetches its
 * timetable, and each non-empty successful reply is cached in preferences under that section's
 * key, to be shown again if a later request fails. populateWeekdays turns a reply into weekDays
 * and periodSparseArray, and the tab callbacks for titles, fragments, ids and counts all read
 * those two collections by position. MyTimeTableActivity and StaffTimeTableActivity reuse this tab
 * handling with other data sources.
 */
package com.renrira.ssms.timetable;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.R;
import com.renrira.ssms.model.ClassSection;
import com.renrira.ssms.model.Period;
import com.renrira.ssms.pushnotificatons.NotificationHelper;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.timetable.fragments.TimeTableFragment;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.PreferencesUtil;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TimeTableActivity extends FragmentTabLayoutActivity {
	/**
	 * Signed-in user whose token goes with every request; set in loadData.
	 */
	protected User user;
	/**
	 * Keys are each kept day's index in the server reply, values are that day's periods; tab
	 * positions follow key order.
	 */
	protected SparseArray<List<Period>> periodSparseArray = new SparseArray<>();
	/**
	 * Tab titles, one per position, added together with each sparse array entry.
	 */
	protected List<String> weekDays = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle("Time Table");
		setOnPopupSelectionListener(new OnPopupSelectionListener() {
			@Override
			public void onSelection(final Object item) {
				if (item instanceof ClassSection) {
					loadPeriodsOf((ClassSection) item);
				}
			}
		});
	}

	@Override
	public void loadData() {
		user = Util.getUser(this);
		loadSections();
	}

	@Override
	String getTitleForFragment(final int position) {
		// Valid only for positions below getFragmentCount, which equals the size of weekDays
		// because populateWeekdays adds to both together.
		return weekDays.get(position);
	}

	@Override
	Fragment createFragment(final int position) {
		// The key comes from keyAt, so it is present and the default list is not used; null
		// reaches the fragment only if a stored value is null.
		final List<Period> periods = periodSparseArray.get(periodSparseArray.keyAt(position), new ArrayList<>());
		return TimeTableFragment.newInstance(periods != null ? periods.toArray(new Period[0]) : null);
	}

	@Override
	boolean containFragment(long itemId) {
		try {
			// Item ids are sparse array keys; Math.toIntExact throws for ids outside the int
			// range, and that exception is caught and treated as not contained.
			int indexOfKey = periodSparseArray.indexOfKey(Math.toIntExact(itemId));
			return indexOfKey >= 0;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	long getItemId(int position) {
		// Returning the key instead of the position gives a day a fixed id: Wed at reply index 2
		// keeps id 2 even when a skipped Tue moves it to position 1.
		return periodSparseArray.keyAt(position);
	}

	@Override
	int getFragmentCount() {
		return periodSparseArray.size();
	}

	private void loadPeriodsOf(ClassSection section) {
		showProgress(true);
		// The section's pk picks the timetable, and the user's token authorizes the call.
		ServiceLoader.createService(AppService.class)
					 .timetable("mobile", user.getToken(), section.getPk())
					 .enqueue(new CallbackHandler<JsonArray>(this, true, JsonArray.class) {
						 @Override
						 protected void failure(Throwable t) {
							 showProgress(false);
							 // On failure the empty view is shown, and the section's last cached
							 // reply, if any, is shown with it; with none, no days are shown.
							 setEmptyViewVisible(true);
							 // fall back to the last cached time table
							 final JsonArray jsonArray = PreferencesUtil.readObject(JsonArray.class, getBaseContext(), Constants.TIME_TABLE + section.getPk(), "[]");
							 if(jsonArray != null){
								 populateWeekdays(jsonArray);
							 }
						 }

						 @Override
						 protected void failure(Response<ResponseBody> response) {
							 showProgress(false);
							 setEmptyViewVisible(true);
							 // Same cache key as written in success, so the section's earlier good
							 // reply, if any, is shown again.
							 final JsonArray jsonArray = PreferencesUtil.readObject(JsonArray.class, getBaseContext(), Constants.TIME_TABLE + section.getPk(), "[]");
							 if(jsonArray != null){
								 populateWeekdays(jsonArray);
							 }
						 }

						 @Override
						 protected void success(JsonArray data) {
							 showProgress(false);
							 NotificationHelper.updateNotificationStatus(TimeTableActivity.this, "Timetable");
							 // Empty replies show the empty view and are not cached, so the
							 // section's last non-empty reply stays available to the failure
							 // callbacks.
							 setEmptyViewVisible(data.size() <= 0);
							 if (data.size() > 0) {
								 PreferencesUtil.writeObject(getBaseContext(), Constants.TIME_TABLE + section.getPk(), data);
							 }
							 // Called for empty replies as well, so an empty result clears the
							 // tabs of the previously chosen section.
							 populateWeekdays(data);
						 }
					 });
	}

	/**
	 * Looks up empty_view on every call instead of keeping a reference to it.
	 */
	private void setEmptyViewVisible(boolean visible){
		findViewById(R.id.empty_view).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void loadSections() {
		showProgress(true);
		// Guarded so the token read below is available even if loadSections runs before user has
		// been set.
		if (user == null) user = Util.getUser(this);
		ServiceLoader.createService(AppService.class)
					 .classSectionsOnly("mobile", user.getToken())
					 .enqueue(new CallbackHandler<ClassSection[]>(this, true, ClassSection[].class) {
						 @Override
						 protected void failure(Throwable t) {
							 showProgress(false);
							 setEmptyViewVisible(true);
						 }

						 @Override
						 protected void failure(Response<ResponseBody> response) {
							 showProgress(false);
							 setEmptyViewVisible(true);
						 }

						 @Override
						 protected void success(ClassSection[] data) {
							 showProgress(false);
							 // The empty view is hidden even for an empty section list; that case
							 // is reported only through the subtitle.
							 setEmptyViewVisible(false);
							 if (data != null && data.length > 0) {
								 resetPopupItems(data);
							 } else {
								 setToolbarSubtitle("No class found");
							 }
						 }
					 });
	}


	/**
	 * Rebuilds both collections from scratch; days without a periods array are skipped, so
	 * weekDays and the keys stay aligned by position.
	 */
	protected void populateWeekdays(JsonArray data) {
		weekDays = new ArrayList<>();
		periodSparseArray = new SparseArray<>();

		for (int i = 0; i < data.size(); i++) {
			final JsonObject jsonObject = data.get(i).getAsJsonObject();
			if (jsonObject != null) {
				// A missing or non-array "periods" value leaves periods null, and that day is
				// skipped; otherwise the array's JSON text is converted to Period objects.
				final Period[] periods = jsonObject.get("periods") instanceof JsonArray ? Util.convert(jsonObject.get("periods").toString(), Period[].class) : null;
				if (periods != null) {
					final String dayName = jsonObject.get("day").getAsString();
					weekDays.add(dayName);
					periodSparseArray.append(i, Arrays.asList(periods));

				}
			}
		}
		// The current adapter is notified before resetPagerAdapter runs with the new collections.
		this.viewPager2.getAdapter().notifyDataSetChanged();
		resetPagerAdapter();
	}

	@Override
	protected boolean shouldEnablePopupWindow() {
		// Turns on the section popup here; MyTimeTableActivity returns false to turn it off.
		return true;
	}
}
