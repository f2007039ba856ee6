/*
 * onCreate builds the list, its adapter and the swipe handling, then asks the repository for the
 * visitors behind a progress indicator. The reply fills the adapter or shows an empty view. The
 * options menu has one checkable item, and its checked state switches the adapter's filter between
 * visitors inside and none.
 */
package com.renrira.ssms.visitor_pass;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.SwipeToTagCallback;
import com.renrira.ssms.service.AppServiceRepository;
import com.renrira.ssms.util.EmptyViewProvider;
import com.renrira.ssms.visitor_pass.adapters.VisitorsListAdapter;
import com.renrira.ssms.visitor_pass.model.Visitor;

import java.util.Arrays;

/**
 * The day's visitors; a swipe on a visitor's card lets them in or out, and the menu narrows the
 * list to the visitors inside.
 */
public class VisitorsActivity extends BaseActivity {
    /**
     * Kept in a field because the menu handler changes its filter after onCreate.
     */
    private VisitorsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors);
        setupToolbar("Visitors", null, true);
        AppServiceRepository repository = new AppServiceRepository(this);
        RecyclerView list = findViewById(R.id.visitors_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the same repository used to load the list.
        adapter = new VisitorsListAdapter(repository);
        list.setAdapter(adapter);
        // Attaches SwipeToTagCallback's swipe handling to the list.
        new ItemTouchHelper(new SwipeToTagCallback(this)).attachToRecyclerView(list);
        // Shown before the request and hidden first thing in its callback, so it goes away whether
        // or not visitors came back.
        showProgress("Loading..");
        repository.visitors(visitors -> {
            hideProgress();
            // A null reply and an empty one are treated alike and show the empty view.
            if (visitors == null || visitors.size() == 0) {
                EmptyViewProvider.setEmptyView(this, "No visitors today");
            } else {
                // Gson maps the JSON onto Visitor fields by name, such as pk and inside_time, and
                // the array becomes the adapter's new list.
                adapter.addNewList(Arrays.asList(new Gson().fromJson(visitors, Visitor[].class)));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_visitors, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_inside_only) {
            // A checkable menu item does not toggle itself, so its state is flipped here before it
            // picks the filter.
            item.setChecked(!item.isChecked());
            adapter.setFilter(item.isChecked() ? VisitorsListAdapter.FILTER_VISITOR_INSIDE : VisitorsListAdapter.FILTER_VISITOR_NONE);
            return true;
        }
        // Other items, such as the toolbar's up arrow, go to the base activity.
        return super.onOptionsItemSelected(item);
    }
}
