/*
 * Checks the student profile screen. It has a ViewPager with one tab for each section that has
 * data, and it hides any field that has no value. It also checks that tapping the photo opens the
 * profile picture screen, and that a contact edit saved elsewhere shows up when the screen
 * resumes. `loaded` waits for the pager's adapter, and `tab` lays out the pager before reading a
 * page's view. The last test uses an `ActivityController` to stop the profile while the editor
 * runs and to restart it afterwards. It relies on `sectionIntent`, `field` and `save` inherited
 * from `ProfileEditTest`.
 */
package com.renrira.ssms.student;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrira.ssms.ProfilePictureActivity;
import com.renrira.ssms.R;
import com.renrira.ssms.app.AppSettingActivity;
import com.renrira.ssms.student.edit.EditableStudentProfileActivity;
import com.renrira.ssms.student.edit.ProfileEditTest;
import com.renrira.ssms.student.edit.contactInfo.EditStudentContactInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest extends ProfileEditTest {

    /** The view of the pager's tab, once the pager has laid out its pages. */
    private static View tab(MyProfileActivity profile, int position) {
        ViewPager pager = profile.findViewById(R.id.viewpager);
        layOut(pager);
        // Before layout the page fragment may have no view, so this can return null; the last test
        // checks for that.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static MyProfileActivity loaded(MyProfileActivity profile) {
        waitFor(() -> ((ViewPager) profile.findViewById(R.id.viewpager)).getAdapter() != null);
        return profile;
    }

    @Test
    public void theProfileRowOpensATabForEachFilledSectionShowingOnlyFilledFields() {
        signIn("student", "student123");
        open(AppSettingActivity.class, new Intent()).findViewById(R.id.profile_row).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), intent.getComponent().getClassName());
        // Nine titles are expected, one for each section the student's data fills.
        MyProfileActivity profile = loaded(start(MyProfileActivity.class, intent).get());

        assertEquals("Rohan Verma", text(profile, R.id.student_name));
        assertEquals("Class 5-A (GV-501)", text(profile, R.id.student_class));
        ViewPager pager = profile.findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList("Detail", "Transport", "Health", "Subjects", "Additional Detail", "Qualification",
                "Bank Details", "Documents", "Siblings"), titles);
        View detail = tab(profile, 0);
        assertEquals("Mr Suresh Verma", text(detail, R.id.father_name));
        assertEquals("12 Civil Lines, Jaipur, Rajasthan, 302006", text(detail, R.id.address));
        // A field with no value is hidden as a whole row, not left blank.
        assertEquals(View.GONE, detail.findViewById(R.id.phone_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.marital_status_view).getVisibility());
        assertEquals("Civil Lines Chowk", text(tab(profile, 1), R.id.pick_location_view));
        assertEquals(View.GONE, tab(profile, 1).findViewById(R.id.self_transport).getVisibility());
        ViewGroup health = tab(profile, 2).findViewById(R.id.profile_rows);
        // The health and subject tabs fill a shared rows container, one child per filled value.
        // The third subject row shows no label at all.
        assertEquals(6, health.getChildCount());
        assertEquals("140 cm", text(health.getChildAt(0), R.id.row_value));
        ViewGroup subjects = tab(profile, 3).findViewById(R.id.profile_rows);
        assertEquals("Meena Iyer", text(subjects.getChildAt(1), R.id.row_label));
        assertEquals(View.GONE, subjects.getChildAt(2).findViewById(R.id.row_label).getVisibility());
    }

    @Test
    public void thePhotoOpensInTheProfilePictureScreen() {
        server.db().getAsJsonArray("students").get(0).getAsJsonObject().addProperty("image", "media/students/1/photo.png");
        signIn("student", "student123");
        MyProfileActivity profile = loaded(start(MyProfileActivity.class, new Intent()).get());

        profile.findViewById(R.id.imageView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0).performClick();

        Intent intent = nextStartedActivity();
        // The stored image path is relative, so the screen prefixes the server's base URL.
        assertEquals(server.baseUrl() + "media/students/1/photo.png", intent.getStringExtra("image"));
        assertEquals("Rohan Verma", open(ProfilePictureActivity.class, intent).getSupportActionBar().getTitle());
    }

    @Test
    public void aSavedEditShowsWhenTheProfileComesBack() {
        signIn("student", "student123");
        ActivityController<MyProfileActivity> controller = start(MyProfileActivity.class, new Intent());
        MyProfileActivity profile = loaded(controller.get());
        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_edit, 0);
        assertEquals(EditableStudentProfileActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The profile is paused and stopped as if the editor screen covered it, so restarting it
        // later runs the same path as coming back to it.
        controller.pause().stop();

        EditStudentContactInfoActivity editor = start(EditStudentContactInfoActivity.class, sectionIntent("Contact Info")).get();
        field(editor, R.id.mobileTextInput).setText("9811111111");
        save(editor);
        controller.restart().resume();

        // The new mobile number has to appear on the Detail tab's contact field once the profile
        // resumes, so the screen must reload its data on return.
        waitFor(() -> tab(profile, 0) != null && "9811111111".equals(text(tab(profile, 0), R.id.contact)));
    }
}
