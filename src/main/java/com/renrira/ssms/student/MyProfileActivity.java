/*
 * Shows the signed-in student's profile: a collapsing header with photo, name and class line, and
 * a set of tabs built from whichever parts of the Student record hold data. Loading is gated by
 * the isDataChanged flag. onCreate sets the flag, a profile-update broadcast sets it, and a failed
 * request sets it, while each fetchProfileData call clears it before requesting. So the profile is
 * fetched once at start and again on a later resume only after one of those events. School
 * settings decide whether teachers are hidden in subjects and whether bank details may appear. A
 * permission decides whether the edit menu item shows.
 */
package com.renrira.ssms.student;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renrira.ssms.ProfilePictureActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.callback.Callback;
import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.common.util.ViewUtility;
import com.renrira.ssms.student.edit.EditableStudentProfileActivity;
import com.renrira.ssms.student.edit.StudentProfileUpdateReceiver;
import com.renrira.ssms.student.fragments.SAdditionalDetailTabFragment;
import com.renrira.ssms.student.fragments.SBankDetailTabFragment;
import com.renrira.ssms.student.fragments.SProfileDetailTabFragment;
import com.renrira.ssms.student.fragments.SProfileHealthTabFragment;
import com.renrira.ssms.student.fragments.SProfileSubjectTabFragment;
import com.renrira.ssms.student.fragments.SProfileTransportTabFragment;
import com.renrira.ssms.student.fragments.SQualificationTabFragment;
import com.renrira.ssms.student.fragments.StudentDocumentsTabFragment;
import com.renrira.ssms.student.fragments.StudentSiblingsTabFragment;
import com.renrira.ssms.student.model.Student;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.student.MyProfilePermission;
import com.renrira.ssms.user.student.StudentUserPermissions;
import com.renrira.ssms.util.AppBarStateChangeListener;
import com.renrira.ssms.util.UserPermissionMap;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Cached by getCurrentUser so Util.getUser runs at most once per activity.
     */
    private User user;
    /**
     * Stays null until the first successful load. The listeners that read it are attached only in
     * updateView, after it is set.
     */
    private Student student;
    private boolean hideTeacherInSubjects;
    /**
     * Kept so the enlarged picture's click handler can dismiss the dialog it sits in.
     */
    private AlertDialog dialog;
    private boolean isDataChanged;
    private StudentProfileUpdateReceiver receiver;
    /**
     * Opens a dialog with a 500×700 copy of the student's photo, or the text "No Photo Available"
     * when the image string is null or empty.
     */
    private final View.OnClickListener enlargeImageClickListener = (view) -> {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        if (!TextUtils.isEmpty(student.getImage())) {
            ImageView profilePictureImageView = getProfilePictureImageView();
            Glide.with(getApplicationContext()).load(student.getImage()).placeholder(R.drawable.default_student).fitCenter()
                    .override(500, 700).into(profilePictureImageView);
            alert.setView(profilePictureImageView);
        } else {
            alert.setMessage("No Photo Available");
        }

        dialog = alert.create();
        dialog.show();
    };
    private boolean myProfileEditEnabled;
    /**
     * Starts true, so bank details may show when no general settings are available.
     * hideTeacherInSubjects instead defaults to false.
     */
    private boolean showBankDetails = true;
    private AppBarStateChangeListener appBarStateChangeListener;

    private ImageView getProfilePictureImageView() {
        // A new ImageView is built for each dialog. Tapping it opens ProfilePictureActivity with
        // the photo and the student's name as extras, then closes the dialog.
        ImageView pictureView = new ImageView(this);
        pictureView.setOnClickListener(v -> {
            Intent intent = new Intent(MyProfileActivity.this, ProfilePictureActivity.class);
            intent.putExtra("image", student.getImage());
            intent.putExtra("imageInfo", student.getName());
            startActivity(intent);
            dialog.dismiss();
        });
        pictureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return pictureView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_student);
        setupToolbar("", null, true);
        // Either the settings object or its general part may be missing. In that case the two
        // field defaults stand.
        AppSetting appSetting = AppContextHelper.getModuleSettings(this, getCurrentUser().getRole());
        if (appSetting != null) {
            if(appSetting.getGeneralSetting() != null){
                hideTeacherInSubjects = appSetting.getGeneralSetting().isHide_teacher_in_subjects();
                showBankDetails = appSetting.getGeneralSetting().isShow_bank_details();
            }
        }
        // With no student permissions a default StudentUserPermissions is used. If it has no
        // my-profile entry, getMyProfile returns null and editing stays off.
        StudentUserPermissions studentUserPermissions = UserPermissionMap.from(this).getStudentPermissions().orElse(new StudentUserPermissions());
        MyProfilePermission myProfilePermission = studentUserPermissions.getMyProfile();
        myProfileEditEnabled = myProfilePermission != null && myProfilePermission.isMyProfileEditEnabled();
        // hide default content always on create
        ViewUtility.setViewVisible(findViewById(R.id.student_image), false);
        ViewUtility.setViewVisible(findViewById(R.id.imageView), false);
        // Forces the first fetchProfileData call to run. When onResume calls it right after, the
        // flag is already cleared and that call returns at once.
        setDataChanged(true);

        fetchProfileData();

        // The receiver only marks the data stale; the actual reload happens on the next onResume,
        // for example when coming back from the edit screen.
        receiver = new StudentProfileUpdateReceiver((context, studentProfile) -> setDataChanged(true));
        // The action string must match the one the update broadcast is sent with, or the receiver
        // never fires.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.renrira.educare.filter.student.profile.update"));
    }

    private void fetchProfileData() {
        // Skips the request when nothing has changed, so ordinary resumes do not refetch.
        if (!isDataChanged) {
            return;
        }
        // The flag is cleared before the request starts; a failed request sets it again, so the
        // next resume retries.
        setDataChanged(false);
        User user = getCurrentUser();

        showProgress("");
        Student.myProfile(this, user.getToken(), new Callback<Student>() {
            @Override
            public void onSuccess(Student result) {
                showProgress(false);

                // A null result leaves the header images hidden and the flag cleared, so no retry
                // happens on the next resume.
                if (result == null) {
                    Util.showToast(MyProfileActivity.this, "Student not found");
                    return;
                }
                updateView(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                showProgress(false);
                setDataChanged(true);
                Util.showToast(MyProfileActivity.this, throwable.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so broadcasts stop reaching a destroyed
        // activity.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchProfileData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_edit);
        // The edit item is always inflated but shown only when the my-profile edit permission was
        // granted in onCreate.
        menuItem.setVisible(myProfileEditEnabled);
        menuItem.setOnMenuItemClickListener(item -> {
            startEditProfileActivity();
            return true;
        });
        return super.onPrepareOptionsMenu(menu);
    }

    private void startEditProfileActivity() {
        Intent editProfileIntent = new Intent(this, EditableStudentProfileActivity.class);
        startActivity(editProfileIntent);
    }

    private void updateView(Student result) {

        // Reveals the two images that onCreate hid until profile data arrived.
        ViewUtility.setViewVisible(findViewById(R.id.student_image), true);
        ViewUtility.setViewVisible(findViewById(R.id.imageView), true);

        // The field is set first because the photo dialog and its click handler read it later.
        student = result;
        setupInternalToolbar(student);
        setupViewPager(student);
        setupCollapsingToolbar();
        TextView studentName = findViewById(R.id.student_name);
        TextView otherInfoTextView = findViewById(R.id.student_class);
        ImageView backdropImage = findViewById(R.id.imageView);
        AppBarLayout appbarLayout = findViewById(R.id.app_bar_layout);
        View profileImageView = findViewById(R.id.student_image);

        backdropImage.setOnClickListener(enlargeImageClickListener);
        // The small toolbar photo appears only when the header is fully collapsed, so two pictures
        // never show at once. A reload's listener replaces the one before it.
        appbarLayout.removeOnOffsetChangedListener(appBarStateChangeListener);
        appBarStateChangeListener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Every state other than COLLAPSED, including expanded and in-between, hides the
                // toolbar photo.
                if (state == State.COLLAPSED) {
                    ViewUtility.setViewVisible(profileImageView, true);
                } else {
                    ViewUtility.setViewVisible(profileImageView, false);
                }
            }
        };
        appbarLayout.addOnOffsetChangedListener(appBarStateChangeListener);

        studentName.setText(student.getName());
        // With class "10", section "A" and registration "R12" the line reads "10-A (R12)".
        otherInfoTextView.setText(String.format("%s-%s (%s)", student.getClass_name(), student.getSection_name(), student.getRegisteration_no()));

        Glide.with(getApplicationContext()).load(student.getImage()).placeholder(R.drawable.default_student)
                .into(backdropImage);
    }

    /**
     * Loads the user on first use and returns the cached value afterwards.
     */
    private User getCurrentUser() {
        if (user == null) {
            user = Util.getUser(this);
        }
        return user;
    }

    private void setupInternalToolbar(Student student) {
        // Assigns the toolbar field this class inherits and makes the layout's toolbar the action
        // bar, with an up arrow.
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ImageView toolbarImageView = toolbar.findViewById(R.id.student_image);
            Glide.with(getApplicationContext()).load(student.getImage()).placeholder(R.drawable.default_student).into(toolbarImageView);
            // Titles and subtitles are blanked on both the toolbar and the action bar, so the name
            // and class show only in the header's text views.
            toolbar.setTitle("");
            getSupportActionBar().setTitle("");
            getSupportActionBar().setSubtitle("");
            toolbar.setSubtitle("");
        }
    }

    private void setupCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapse_toolbar);
        // Turns off the collapsing layout's own title so it draws no text over the header.
        collapsingToolbar.setTitleEnabled(false);
    }

    private void setupViewPager(Student student) {
        ViewPager viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager, student);
        TabLayout tabLayout = findViewById(R.id.profile_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // updateView can run more than once, so the activity is removed before being added and
        // stays registered as a tab listener only once.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);

    }

    private void setupViewPager(ViewPager viewPager, Student student) {
        // A fresh adapter is built on every load. Every tab except Siblings receives the same
        // argument bundle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle args = new Bundle();
        args.putParcelable("student", student);
        args.putBoolean("hideTeacherInSubjects", hideTeacherInSubjects);

        if (!student.isProfileDetailEmpty()) {
            SProfileDetailTabFragment profileDetailTabFragment = new SProfileDetailTabFragment();
            profileDetailTabFragment.setArguments(args);
            adapter.addFrag(profileDetailTabFragment, "Detail");
        }

        // Transport is the only tab added unconditionally, so the pager always has at least one
        // page. A student with only subjects gets the tabs Transport and Subjects, in that order.
        SProfileTransportTabFragment profileTransportTabFragment = new SProfileTransportTabFragment();
        profileTransportTabFragment.setArguments(args);
        adapter.addFrag(profileTransportTabFragment, "Transport");

        if (!student.isHealthEmpty()) {
            SProfileHealthTabFragment profileHealthTabFragment = new SProfileHealthTabFragment();
            profileHealthTabFragment.setArguments(args);
            adapter.addFrag(profileHealthTabFragment, "Health");
        }

        if (student.getSubjects() != null && student.getSubjects().length > 0) {
            SProfileSubjectTabFragment profileSubjectTabFragment = new SProfileSubjectTabFragment();
            profileSubjectTabFragment.setArguments(args);
            adapter.addFrag(profileSubjectTabFragment, "Subjects");
        }

        if (!student.isAdditionalDetailEmpty()) {
            SAdditionalDetailTabFragment additionalDetailTabFragment = new SAdditionalDetailTabFragment();
            additionalDetailTabFragment.setArguments(args);
            adapter.addFrag(additionalDetailTabFragment, "Additional Detail");
        }

        if (student.getQualifications() != null && student.getQualifications().length > 0) {
            SQualificationTabFragment profileQualificationTabFragment = new SQualificationTabFragment();
            profileQualificationTabFragment.setArguments(args);
            adapter.addFrag(profileQualificationTabFragment, "Qualification");
        }

        // Bank details need both non-empty data and the showBankDetails setting.
        if (!student.isBankDetailEmpty() && showBankDetails) {
            SBankDetailTabFragment bankDetailTabFragment = new SBankDetailTabFragment();
            bankDetailTabFragment.setArguments(args);
            adapter.addFrag(bankDetailTabFragment, "Bank Details");
        }

        if (student.getDocuments() != null && student.getDocuments().length > 0) {
            StudentDocumentsTabFragment profileDocumentsTabFragment = new StudentDocumentsTabFragment();
            profileDocumentsTabFragment.setArguments(args);
            adapter.addFrag(profileDocumentsTabFragment, "Documents");
        }

        if(!CollectionUtils.isEmpty(student.getSiblings())){
            // Siblings gets its data through newInstance rather than the shared bundle.
            adapter.addFrag(StudentSiblingsTabFragment.newInstance(student.getSiblings()),"Siblings");
        }

        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive instead of rebuilding them
        // on swipe.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        ViewPager viewPager = findViewById(R.id.viewpager);
        // Moves the pager to the page at the selected tab's position.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Called from the update receiver and from the load path to mark whether the next
     * fetchProfileData call should reload.
     */
    public void setDataChanged(boolean dataChanged) {
        isDataChanged = dataChanged;
    }

    /**
     * Holds fragments and their titles in two parallel lists. addFrag and clear change both lists
     * together, so one position indexes the same tab in each.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be below getCount, or the list throws.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public void clear() {
            mFragmentList.clear();
            mFragmentTitleList.clear();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Each fragment its own id, so a reload's new tabs are not swapped for the old ones that
         * the fragment manager keeps under the position's tag.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(mFragmentList.get(position));
        }
    }

}
