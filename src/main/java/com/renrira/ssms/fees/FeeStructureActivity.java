/*
 * Requests a student's fee structure and shows it in an expandable list through
 * FeeStructureExpandableListAdapter. Four extras shape the request and display: student_pk (the
 * signed-in user when absent), fee_type, category (default "general fee") and hide_heads. The
 * adapter is attached only when the request succeeds.
 */
package com.renrira.ssms.fees;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.fees.adapters.FeeStructureExpandableListAdapter;
import com.renrira.ssms.model.FeeStructure;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.util.Util;

/**
 * A student's fee structure of a fee type (category): each installment with its fee heads. With
 * fee_type "next_installment" only the installments still to be paid are shown.
 */
public class FeeStructureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_structure);
        setupToolbar(getString(R.string.fee_structure), null, true);
        User user = Util.getUser(this);
        ExpandableListView listView = findViewById(R.id.fee_structure_list);
        listView.setEmptyView(findViewById(R.id.empty_view));
        // Missing hide_heads means false. The flag goes to the adapter unchanged.
        boolean hideHeads = getIntent().getBooleanExtra("hide_heads", false);
        String category = getIntent().getStringExtra("category");
        // fee_type is sent exactly as given, so a missing extra passes null. category gets a
        // default instead: a null category becomes "general fee".
        FeeSummaryScreen.load(this, ServiceLoader.createService(AppService.class).feeStructure("mobile", user.getToken(),
                getIntent().getLongExtra("student_pk", user.getPk()), getIntent().getStringExtra("fee_type"),
                category == null ? "general fee" : category), FeeStructure[].class,
                structures -> listView.setAdapter(new FeeStructureExpandableListAdapter(this, structures, hideHeads)));
    }
}
