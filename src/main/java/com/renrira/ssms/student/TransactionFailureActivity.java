package com.renrira.ssms.student;

import com.renrira.ssms.R;

/**
 * Says that the fee payment did not go through, with its transaction id and amount.
 */
public class TransactionFailureActivity extends TransactionCompleteActivity {

    @Override
    protected int message() {
        return R.string.fee_transaction_failed;
    }
}
