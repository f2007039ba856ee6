package com.renrira.ssms.student;

import android.os.Bundle;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;

/**
 * Says that the fee payment went through, with its transaction id and amount.
 */
public class TransactionCompleteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_result);
        // The extras read below must be strings. getStringExtra gives null for an extra of another
        // type, such as a numeric amount, and the field then shows empty.
        setupToolbar(getString(R.string.fee_payment), null, true);
        ((TextView) findViewById(R.id.result_message)).setText(message());
        ((TextView) findViewById(R.id.txn_id)).setText(getIntent().getStringExtra("txn_id"));
        ((TextView) findViewById(R.id.amount)).setText(getIntent().getStringExtra("amount"));
    }

    /** What the screen says of the payment. */
    protected int message() {
        // Subclasses override this to report another outcome on the same layout.
        return R.string.fee_transaction_complete;
    }
}
