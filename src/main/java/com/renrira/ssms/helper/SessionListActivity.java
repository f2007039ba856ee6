/*
 * Shows the signed-in user's sessions as a vertical list with dividers. The cached user supplies
 * both the list and the current session key, and both go to the adapter. start() opens the screen,
 * and the toolbar's up button closes it.
 */
package com.renrira.ssms.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.helper.adapters.SessionListAdapter;
import com.renrira.ssms.model.Session;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

import java.util.List;

public class SessionListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_list);
        setupToolbar("Sessions", null, true);
        RecyclerView rv = findViewById(R.id.list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        // Adapter changes never resize the list view itself, so RecyclerView can skip a full
        // layout pass when items change.
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The user is used without a null check, so a cached user must exist before this screen
        // opens.
        User user = Util.getUser(this);
        List<Session> sessions = user.getSessions();
        rv.setAdapter(new SessionListAdapter(this, sessions, user, user.getSession_pk()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is handled here and reported as consumed, so the superclass never sees it.
        // It both runs the back handling and finishes this screen.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SessionListActivity.class));
    }
}
