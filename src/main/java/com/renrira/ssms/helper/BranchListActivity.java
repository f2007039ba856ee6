/*
 * Shows the signed-in user's branches in a RecyclerView through BranchListAdapter. The adapter
 * gets the branch list, the current branch's pk and the user, and handles the switch itself. start
 * opens the screen with no extras.
 */
package com.renrira.ssms.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.helper.adapters.BranchListAdapter;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

/**
 * The user's branches, the current one checked; choosing another switches to it.
 */
public class BranchListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_list);
        setupToolbar(getString(R.string.branch), null, true);
        User user = Util.getUser(this);
        RecyclerView list = findViewById(R.id.list_rv);
        // The user must have a current branch, since its pk is read here to mark the current one.
        list.setAdapter(new BranchListAdapter(this, user.getBranches(), user.getBranch().getPk(), user));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BranchListActivity.class));
    }
}
