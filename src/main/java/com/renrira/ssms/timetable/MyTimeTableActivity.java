/*
 * Shows the signed-in user's own weekly timetable, using TimeTableActivity's day tabs but loading
 * data from the myTimetable call instead of a section picker. loadData fetches the array, and a
 * non-empty reply fills the tabs through populateWeekdays. The popup selector is turned off, and
 * each day's tab is built as a MyTimeTableFragment.
 */
package com.renrira.ssms.timetable;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.renrira.ssms.model.Period;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.timetable.fragments.MyTimeTableFragment;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.CallbackHandler;
import com.renrira.ssms.util.Util;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class MyTimeTableActivity extends TimeTableActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        loadPeriods();
    }

    private void loadPeriods() {
        // Both failure callbacks and the success callback hide the progress again.
        showProgress(true);
        User user = Util.getUser(getBaseContext());
        ServiceLoader.createService(AppService.class)
                .myTimetable("mobile", user.getToken())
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
                        // An empty reply skips populateWeekdays, so the tabs keep whatever they
                        // showed before and only a toast appears.
                        if (data.size() > 0) {
                            populateWeekdays(data);
                        } else {
                            Toast.makeText(getBaseContext(), "Your time table is not set", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    protected boolean shouldEnablePopupWindow() {
        return false;
    }


    @Override
    Fragment createFragment(final int position) {
        // The position indexes the sparse array's keys in order, so a tab maps to its day's index
        // in the reply; a null list is passed on to the fragment as null.
        final List<Period> periods = periodSparseArray.get(periodSparseArray.keyAt(position));
        return MyTimeTableFragment.newInstance(periods != null ? periods.toArray(new Period[0]) : null);
    }
}
