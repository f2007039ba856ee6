/*
 * Lets the user pick a teaching staff member from the popup and shows that person's weekly
 * timetable as day tabs. loadData reads the stored user and fetches the staff list into the popup;
 * choosing a User calls loadPeriodsOf, whose reply populateWeekdays parses into weekDays and
 * periodSparseArray before the pager is refreshed. Both requests take their token from the user
 * field set in loadData, and the popup only gets entries from loadStaffs, which loadData starts.
 */
package com.renrira.ssms.timetable;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrira.ssms.model.Period;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.timetable.fragments.MyTimeTableFragment;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class StaffTimeTableActivity extends TimeTableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarSubtitle("Teacher Time Table");
        // Only User items are handled; any other selected object is ignored.
        setOnPopupSelectionListener(new FragmentTabLayoutActivity.OnPopupSelectionListener() {
            @Override
            public void onSelection(Object item) {
                if (item instanceof User) {
                    loadPeriodsOf((User) item);
                }
            }
        });
    }


    @Override
    public void loadData() {
        // Unlike the parent's loadSections, loadStaffs has no null check of its own, so the user
        // must be set here first.
        user = Util.getUser(this);
        loadStaffs();
    }


    @Override
    Fragment createFragment(final int position) {
        final List<Period> periods = periodSparseArray.get(periodSparseArray.keyAt(position));
        return MyTimeTableFragment.newInstance(periods != null ? periods.toArray(new Period[0]) : null);
    }

    private void loadPeriodsOf(User staff) {
        showProgress(true);
        ServiceLoader.createService(AppService.class)
                .staffTimetable("mobile", user.getToken(), staff.getPk())
                .enqueue(new CallbackHandler<JsonArray>(this, true, JsonArray.class) {
                    @Override
                    protected void failure(Throwable t) {
                        showProgress(false);
                    }

                    @Override
                    protected void failure(Response<ResponseBody> response) {
                        showProgress(false);
                    }

                    @Override
                    protected void success(JsonArray data) {
                        showProgress(false);
                        // An empty array clears the previously shown staff member's days and
                        // shows a toast.
                        if (data.size() > 0) {
                            populateWeekdays(data);
                        } else {
                            populateWeekdays(data);
                            Toast.makeText(getApplicationContext(), "Time table is not set for this class", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void loadStaffs() {
        showProgress(true);
        ServiceLoader.createService(AppService.class)
                .teachingStaffs("mobile", user.getToken())
                .enqueue(new CallbackHandler<User[]>(this, true, User[].class) {
                    @Override
                    protected void failure(Throwable t) {
                        showProgress(false);
                    }

                    @Override
                    protected void failure(Response<ResponseBody> response) {
                        showProgress(false);
                    }

                    @Override
                    protected void success(User[] data) {
                        showProgress(false);
                        // A null or empty staff array leaves the popup as it was and only changes
                        // the subtitle.
                        if (data != null && data.length > 0) {
                            resetPopupItems(data);
                        } else {
                            setToolbarSubtitle("No staff found");
                        }
                    }
                });
    }


    /**
     * Rebuilds both collections from the reply, skipping entries without a periods array, so keys
     * are the reply indexes of kept days: for Mon with periods, Tue without and Wed with, the tabs
     * are Mon and Wed with keys 0 and 2.
     */
    @Override
    protected void populateWeekdays(JsonArray data) {
        weekDays = new ArrayList<>();
        periodSparseArray = new SparseArray<>();

        for (int i = 0; i < data.size(); i++) {
            final JsonObject jsonObject = data.get(i).getAsJsonObject();
            if (jsonObject != null) {
                final Period[] periods = jsonObject.get("periods") instanceof JsonArray ? Util.convert(jsonObject.get("periods").toString(), Period[].class) : null;
                if (periods != null) {
                    // Each entry that has periods must also have a "day" value, read as a string
                    // for the tab title.
                    final String dayName = jsonObject.get("day").getAsString();
                    weekDays.add(dayName);
                    periodSparseArray.append(i, Arrays.asList(periods));

                }
            }
        }

        // The current adapter is notified first, and resetPagerAdapter is then called with the
        // rebuilt collections already in place.
        this.viewPager2.getAdapter().notifyDataSetChanged();
        resetPagerAdapter();
    }

}
