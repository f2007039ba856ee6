package com.renrira.ssms.onlinetest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;

/**
 * The test itself, in its plainest form: submitting it ends the screen with RESULT_OK and the
 * test's key.
 */
public class OnlineTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test);
        setupToolbar("Online Test", null, false);
        long testPk = getIntent().getLongExtra("test_pk", -1L);
        boolean resume = getIntent().getBooleanExtra("resume", false);
        ((TextView) findViewById(R.id.test_status)).setText(resume ? "Test resumed" : "Test started");
        findViewById(R.id.submit_test).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("test_pk", testPk));
            finish();
        });
    }
}
