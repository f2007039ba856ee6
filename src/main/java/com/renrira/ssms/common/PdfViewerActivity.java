package com.renrira.ssms.common;

import android.os.Bundle;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;

/**
 * The in-app viewer for a PDF given as the "uri" extra, titled with the "title" extra.
 */
public class PdfViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);
        setupToolbar(getIntent().getStringExtra("title"), null, true);
    }
}
