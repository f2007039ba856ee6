package com.renrira.ssms.base;

import android.os.Bundle;

import com.renrira.ssms.R;

/**
 * A menu's screen whose content this app does not hold yet: titled with the menu's name, it
 * shows that there is nothing to list.
 */
public abstract class MenuScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_screen);
        // The title is the "menu_name" extra, which is null when the intent lacks it.
        setupToolbar(getIntent().getStringExtra("menu_name"), null, true);
    }
}
