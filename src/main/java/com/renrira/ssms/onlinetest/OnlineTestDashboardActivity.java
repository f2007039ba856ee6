/*
 * Shows online tests in three tabs, Active, Upcoming and Past, each an OnlineTestListFragment
 * inside a ViewPager2 that is linked to a TabLayout. onCreate reads an optional test_pk and
 * notification_type from the launching intent. The parsed test id is passed to the fragment on
 * every tab, and the notification type can choose which tab opens first.
 */
package com.renrira.ssms.onlinetest;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.onlinetest.fragments.OnlineTestListFragment;

public class OnlineTestDashboardActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * These are the tab titles. The array's length also sets the page count, and each index is the
     * value passed to the fragment on that page.
     */
    private final String[] tabs = {"Active", "Upcoming", "Past"};
    private ViewPager2 viewPager2;
    private long testPk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_test_dashboard);
        setupToolbar("Online Test", null, true);
        String test_pk = getIntent().getStringExtra("test_pk");
        String notification_type = getIntent().getStringExtra("notification_type");
        // A missing or non-numeric test_pk throws here and the exception is swallowed, so testPk
        // stays at its default of 0 and the fragments still receive it.
        try {
            testPk = Long.parseLong(test_pk);
        } catch (Exception ignored) {
        }
        viewPager2 = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        MyPagerAdapter adapter = new MyPagerAdapter(this);
        viewPager2.setAdapter(adapter);
        // The adapter must already be set when attach is called. TabLayoutMediator then keeps the
        // tab titles and the pages in step as either one changes.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> tab.setText(tabs[position])).attach();
        tabLayout.addOnTabSelectedListener(this);

        if (!TextUtils.isEmpty(notification_type)) {
            // For example, TestResultPublished maps to 2 and opens Past, while NewTestUploaded
            // maps to 0. Any other type gives -1, and the pager stays on its first page.
            int tabPosition = getTabPosition(notification_type);
            if (tabPosition != -1) {
                viewPager2.setCurrentItem(tabPosition);
            }
        }
    }

    private int getTabPosition(String notification_type) {
        if (notification_type.equals("NewTestUploaded")) {
            return 0;
        } else if (notification_type.equals("TestResultPublished")) {
            return 2;
        }
        return -1;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager2.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private class MyPagerAdapter extends FragmentStateAdapter {
        public MyPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The position chosen here becomes the fragment's first argument: 0 for Active, 1 for
            // Upcoming and 2 for Past.
            switch (position) {
                case 0: {
                    return OnlineTestListFragment.newInstance(0, testPk);
                }
                case 1: {
                    return OnlineTestListFragment.newInstance(1, testPk);
                }
                case 2: {
                    return OnlineTestListFragment.newInstance(2, testPk);
                }
            }
            // Only positions outside 0–2 reach this line, and getItemCount does not produce them
            // while tabs holds three entries.
            return OnlineTestListFragment.newInstance();
        }

        @Override
        public int getItemCount() {
            return tabs.length;
        }
    }
}
