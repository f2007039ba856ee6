/*
 * Shows a plain list of names for a staff dashboard card. The subclass supplies the title and the
 * key of the array in the dashboard's widget data. onCreate fetches the dashboard, takes each
 * entry's "name" string and hands the names to a simple list adapter.
 */
package com.renrira.ssms.dashboard;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.staff.service.StaffServiceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's birthdays that a staff dashboard card shows, by name, from the same dashboard answer.
 */
public abstract class BirthdayListActivity extends BaseActivity {

    /** The card's title. */
    protected abstract int title();

    /** The dashboard data entry listed: "student_birthdays" or "staff_birthdays". */
    protected abstract String list();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView birthdayList = new ListView(this);
        setContentView(birthdayList);
        setupToolbar(getString(title()), null, true);

        showProgress("Fetching Data");
        new StaffServiceRepository(this).getDashboardData(dashboard -> {
            hideProgress();
            List<String> names = new ArrayList<>();
            // A null dashboard leaves the names list empty, so the screen still gets an adapter
            // and shows no rows.
            if (dashboard != null) {
                for (JsonElement person : dashboard.getWidgetData().getAsJsonArray(list())) {
                    names.add(person.getAsJsonObject().get("name").getAsString());
                }
            }
            birthdayList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        });
    }
}
