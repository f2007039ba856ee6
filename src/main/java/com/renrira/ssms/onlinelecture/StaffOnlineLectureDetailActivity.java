/*
 * Shows one online lecture to staff in two swipeable tabs, one for details and one for reports,
 * and lets staff edit the lecture or send students a reminder about it. onCreate copies the
 * lecture settings from the intent extras into fields. onPrepareOptionsMenu later packs those same
 * fields into the edit screen's intent. When that screen returns RESULT_OK for EDIT_LECTURE,
 * refreshData asks the adapter to reload both tab fragments. sendLectureReminder keeps its
 * confirmation dialog open while the repository request runs and reacts to the result in the
 * callback.
 */
package com.renrira.ssms.onlinelecture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.renrira.ssms.R;
import com.renrira.ssms.SweetAlert.SweetAlertSuccessDialog;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.onlinelecture.fragments.StaffLectureDetailsTabFragment;
import com.renrira.ssms.onlinelecture.fragments.StaffLectureReportTabFragment;
import com.renrira.ssms.onlinelecture.service.OnlineLectureRepository;
import com.renrira.ssms.util.CollectionsUtil;
import com.renrira.ssms.util.Constants;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

public class StaffOnlineLectureDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by createIntent, onCreate and callers; createIntent sets only the first
     * four keys and TYPE, so EDIT_LECTURE, PLATFORMS and REPEAT_MODES must come from elsewhere.
     */
    public static final String LECTURE_PK = "lecture_pk";
    public static final String PLATFORM = "platform";
    public static final String ASK_CHAPTER = "ask_chapter";
    public static final String CHAPTER_REQUIRED = "chapter_required";
    public static final String TYPE = "type";
    public static final String EDIT_LECTURE = "edit_lecture";
    public static final String PLATFORMS = "platforms";
    public static final String REPEAT_MODES = "repeat_modes";
    private MenuItem editItem;
    private String platform;
    private long lecturePk;
    /**
     * Read from EDIT_LECTURE and used only to show or hide the edit menu item; it is false when
     * the extra is absent.
     */
    private boolean lectureEditable;
    private boolean askChapter;
    private boolean chapterRequired;
    private String onlineLectureType;
    private ViewPagerAdapter viewPagerAdapter;
    private ArrayList<String> platforms;
    private ArrayList<String> repeatModes;
    private OnlineLectureRepository lectureRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_online_lecture_detail);

        lectureRepository = new OnlineLectureRepository(this);
        toolbar = findViewById(R.id.toolbar);

        // A missing extra yields 0, which is then passed to both tab fragments and the edit and
        // reminder calls.
        lecturePk = getIntent().getLongExtra(LECTURE_PK, 0);
        platform = getIntent().getStringExtra(PLATFORM);
        onlineLectureType = getIntent().getStringExtra(TYPE);
        askChapter = getIntent().getBooleanExtra(ASK_CHAPTER, false);
        chapterRequired = getIntent().getBooleanExtra(CHAPTER_REQUIRED, false);
        lectureEditable = getIntent().getBooleanExtra(EDIT_LECTURE, false);
        // Both lists stay null when their extras are absent and are forwarded to the edit builder
        // as is.
        platforms = getIntent().getStringArrayListExtra(PLATFORMS);
        repeatModes = getIntent().getStringArrayListExtra(REPEAT_MODES);

        ViewPager viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        setUpToolbarAsActionBar(toolbar, true);
        setToolbarTitle("");
        // The title and subtitle use the literal keys "title" and "subtitle", which createIntent
        // does not set.
        setTitle(getIntent().getStringExtra("title"), getIntent().getStringExtra("subtitle"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The pager gets its adapter only after this call; TabLayout then builds one tab per page,
        // labelled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The order matters: refreshAdapter expects the details fragment at index 0 and the report
        // fragment at index 1. Both are keyed by the same lecturePk.
        viewPagerAdapter.addFrag(StaffLectureDetailsTabFragment.newInstance(lecturePk), "Lecture Details");
        viewPagerAdapter.addFrag(StaffLectureReportTabFragment.newInstance(lecturePk), "Lecture Reports");

        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen triggers a reload, so cancelling an edit
        // leaves the tabs as they are.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constants.Requests.EDIT_LECTURE) {
                refreshData();
            }
        }
    }

    private void refreshData() {
        // Guards against a result arriving before onCreate has built the adapter.
        if (viewPagerAdapter != null) {
            viewPagerAdapter.refreshAdapter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the launch intent from the core lecture settings only; without EDIT_LECTURE the edit
     * item stays hidden.
     */
    public static Intent createIntent(Context context, String platform, String lectureType, long lecturePk, boolean askForChapter, boolean requireChapter) {
        Intent intent = new Intent(context, StaffOnlineLectureDetailActivity.class);
        intent.putExtra(LECTURE_PK, lecturePk);
        intent.putExtra(PLATFORM, platform);
        intent.putExtra(TYPE, lectureType);
        intent.putExtra(ASK_CHAPTER, askForChapter);
        intent.putExtra(CHAPTER_REQUIRED, requireChapter);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Does nothing when no support action bar is installed, so it depends on
     * setUpToolbarAsActionBar having run first.
     */
    protected void setTitle(String title, String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so visibility and the click listener are reapplied
        // from the current fields every time.
        editItem = menu.findItem(R.id.menu_edit);

        editItem.setVisible(lectureEditable);
        editItem.setOnMenuItemClickListener(item -> {
            // The edit screen receives the same settings this activity was opened with. Its
            // request code is what onActivityResult checks before refreshing.
            Intent intent = new AddOrEditOnlineLectureActivity.IntentBuilder(this)
                    .setPlatform(platform)
                    .setLectureType(onlineLectureType)
                    .setAskForChapter(askChapter)
                    .setLecturePk(lecturePk)
                    .setPlatforms(platforms)
                    .setRepeatModes(repeatModes)
                    .setRequireChapter(chapterRequired)
                    .build();
            startActivityForResult(intent, Constants.Requests.EDIT_LECTURE);
            return true;
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Holds fragment instances created up front; getItem hands back these same objects rather than
     * new ones, and instantiateItem puts in their place the fragments that the pager shows, such as
     * those restored after the activity is recreated. The fragment and title lists must stay the
     * same length and in the same order.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After the activity is recreated, the FragmentManager may return a restored fragment
            // here without calling getItem. Storing it at the same index keeps refreshAdapter
            // talking to the fragments on screen rather than to the unattached ones made in
            // onCreate.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragmentList.set(position, fragment);
            return fragment;
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * Empties both lists together so titles and fragments stay aligned by index.
         */
        public void clear() {
            mFragmentList.clear();
            mFragmentTitleList.clear();
        }

        public void refreshAdapter() {
            // An empty adapter has nothing to refresh; the instanceof checks below skip a slot
            // holding any other fragment type.
            if (CollectionsUtil.isEmpty(mFragmentList)) return;

            Fragment fragment = mFragmentList.get(0);
            if (fragment instanceof StaffLectureDetailsTabFragment) {
                ((StaffLectureDetailsTabFragment) fragment).refreshData();
            }

            // The report tab is refreshed only when exactly two pages exist, which matches the two
            // added in onCreate.
            if (mFragmentList.size() == 2) {
                Fragment reportFragment = mFragmentList.get(1);
                if (reportFragment instanceof StaffLectureReportTabFragment) {
                    ((StaffLectureReportTabFragment) reportFragment).refreshData();
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on the title list having the same indexes as the fragment list, which addFrag
            // guarantees.
            return mFragmentTitleList.get(position);
        }
    }

    public void sendLectureReminder() {
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setTitle("Confirm Send Reminder!")
                .setMessage("The reminder will be sent as a notification to students of classes for which the lecture is scheduled. Do you still want to send it?")
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setPositiveButton("Send", null)
                .setNegativeButton("Don't Send", null)
                .create();
        dialog.setOnShowListener((dialogInterface) -> {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setOnClickListener(view -> {
                // Both buttons are disabled for the whole request so a second tap cannot send a
                // duplicate reminder or close the dialog mid-request.
                view.setEnabled(false);
                negativeButton.setEnabled(false);

                if (view instanceof Button) {
                    Context context = view.getContext();
                    CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
                    circularProgressDrawable.setStrokeWidth(4f);
                    circularProgressDrawable.setColorSchemeColors(MaterialColors.getColor(view, R.attr.colorPrimary));
                    int dimen = Util.dpToPx(context, 20);
                    // setCompoundDrawables draws with the bounds already on the drawable, so
                    // without this the spinner would have no size and would not appear.
                    circularProgressDrawable.setBounds(0, 0, dimen, dimen);
                    int paddingDimen = Util.dpToPx(context, 8);
                    ((Button) view).setCompoundDrawablePadding(paddingDimen);
                    ((Button) view).setCompoundDrawables(circularProgressDrawable, null, null, null);
                    circularProgressDrawable.start();
                    // The callback restores both buttons and clears the spinner before branching.
                    // On success it closes the dialog and shows a confirmation. On failure it
                    // shows a toast and leaves the dialog open so the user can retry.
                    lectureRepository.sendLectureReminder(lecturePk, success -> {
                        view.setEnabled(true);
                        negativeButton.setEnabled(true);

                        ((Button) view).setCompoundDrawablePadding(0);
                        ((Button) view).setCompoundDrawables(null, null, null, null);
                        if (success) {
                            dialogInterface.dismiss();
                            new SweetAlertSuccessDialog(StaffOnlineLectureDetailActivity.this)
                                    .setContentText("Reminder sent successfully.")
                                    .show();
                        } else {
                            Util.showToast(this, "Unable to send reminder. Please try again later.");
                        }
                    });
                }
            });
        });

        dialog.show();
    }
}
