/*
 * Builds the list of profile sections from the student's permissions, then fetches the editable
 * profile from StudentService. The list is only shown after the fetch, so each tap has fields to
 * open an editor on. titles and editors are parallel lists, so a tapped position picks the
 * matching editor. A local broadcast from any editor starts a new fetch, and the receiver is
 * removed in onDestroy.
 */
package com.renrira.ssms.student.edit;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.extended.CallbackHandlerImpl;
import com.renrira.ssms.model.ZResponse;
import com.renrira.ssms.service.ServiceLoader;
import com.renrira.ssms.student.edit.address.AddressModel;
import com.renrira.ssms.student.edit.address.EditAddressActivity;
import com.renrira.ssms.student.edit.bankDetail.BankDetailModel;
import com.renrira.ssms.student.edit.bankDetail.EditBankDetailActivity;
import com.renrira.ssms.student.edit.category.CategoryModel;
import com.renrira.ssms.student.edit.category.EditCategoryActivity;
import com.renrira.ssms.student.edit.contactInfo.ContactInfoModel;
import com.renrira.ssms.student.edit.contactInfo.EditStudentContactInfoActivity;
import com.renrira.ssms.student.edit.fatherInfo.EditStudentFatherInfoActivity;
import com.renrira.ssms.student.edit.fatherInfo.GuardianInfoModel;
import com.renrira.ssms.student.edit.fatherInfo.GuardianType;
import com.renrira.ssms.student.edit.health.EditHealthActivity;
import com.renrira.ssms.student.edit.health.HealthModel;
import com.renrira.ssms.student.edit.identification.EditIdentityActivity;
import com.renrira.ssms.student.edit.identification.IdentityModel;
import com.renrira.ssms.student.edit.personalInfo.EditStudentPersonalInfoActivity;
import com.renrira.ssms.student.edit.personalInfo.PersonalInfoModel;
import com.renrira.ssms.student.service.StudentService;
import com.renrira.ssms.user.student.MyProfilePermission;
import com.renrira.ssms.user.student.StudentUserPermissions;
import com.renrira.ssms.util.UserPermissionMap;
import com.renrira.ssms.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import retrofit2.Response;

/**
 * The sections of the student's profile that the student's permissions let them edit; a tap opens
 * that section's editor on the fields as the server holds them. A save in any editor reloads them.
 */
public class EditableStudentProfileActivity extends BaseActivity {
    /**
     * Parallel to editors: addSection adds to both lists or to neither, so index i names the
     * section whose editor is at editors[i].
     */
    private final List<String> titles = new ArrayList<>();
    private final List<BiConsumer<Context, EditableStudentProfile>> editors = new ArrayList<>();
    /**
     * Null until the first fetch succeeds. The list gets no adapter before then, so no tap can
     * hand null to an editor.
     */
    private EditableStudentProfile profile;
    private StudentProfileUpdateReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editable_student_profile);
        setupToolbar("Edit Profile", null, true);

        // When the user has no student permissions, MyProfilePermission.DEFAULT decides which
        // sections appear.
        MyProfilePermission permission = UserPermissionMap.from(this).getStudentPermissions()
                .map(StudentUserPermissions::getMyProfile).orElse(MyProfilePermission.DEFAULT);
        addSection(permission.isEditPersonalInfoEnabled(), "Personal Info",
                (context, p) -> EditStudentPersonalInfoActivity.start(context, PersonalInfoModel.newInstanceFrom(p)));
        addSection(permission.isEditContactInfoEnabled(), "Contact Info",
                (context, p) -> EditStudentContactInfoActivity.start(context, ContactInfoModel.newInstanceFrom(p)));
        addSection(permission.isEditAddressInfoEnabled(), "Address",
                (context, p) -> EditAddressActivity.start(context, AddressModel.newInstanceFrom(p)));
        addSection(permission.isEditCategoryInfoEnabled(), "Category",
                (context, p) -> EditCategoryActivity.start(context, CategoryModel.newInstanceFrom(p)));
        addSection(permission.isEditHealthInfoEnabled(), "Health",
                (context, p) -> EditHealthActivity.start(context, HealthModel.newInstanceFrom(p)));
        addSection(permission.isEditFatherInfoEnabled(), "Father Info",
                (context, p) -> EditStudentFatherInfoActivity.start(context, GuardianInfoModel.newInstanceFrom(GuardianType.FATHER, p)));
        // Both parents use the same editor activity; GuardianType tells GuardianInfoModel which
        // parent's fields to take from the profile.
        addSection(permission.isEditMotherInfoEnabled(), "Mother Info",
                (context, p) -> EditStudentFatherInfoActivity.start(context, GuardianInfoModel.newInstanceFrom(GuardianType.MOTHER, p)));
        addSection(permission.isEditBankInfoEnabled(), "Bank Detail",
                (context, p) -> EditBankDetailActivity.start(context, BankDetailModel.newInstanceFrom(p)));
        addSection(permission.isEditIdentificationInfoEnabled(), "Identification",
                (context, p) -> EditIdentityActivity.start(context, IdentityModel.newInstanceFrom(p)));

        ListView sections = findViewById(R.id.editable_sections);
        // The editor's model is built from the current profile at tap time, so a section opens on
        // the latest fetched values.
        sections.setOnItemClickListener((parent, view, position, id) -> editors.get(position).accept(this, profile));

        // The profile in the broadcast is ignored; any save reloads the whole profile from the
        // server instead of merging the saved section.
        receiver = new StudentProfileUpdateReceiver((context, studentProfile) -> fetchProfile());
        // Registered before the first fetch and kept until onDestroy, so a save made while an
        // editor covers this screen is still heard.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(StudentProfileUpdateReceiver.ACTION));
        fetchProfile();
    }

    private void addSection(boolean enabled, String title, BiConsumer<Context, EditableStudentProfile> editor) {
        if (enabled) {
            titles.add(title);
            editors.add(editor);
        }
    }

    /**
     * The list appears once the fields have arrived, so an editor always opens on them.
     */
    private void fetchProfile() {
        showProgress("");
        // The token comes from Util.getUser(this), so a signed-in user is needed before this call.
        ServiceLoader.createService(StudentService.class).editableProfile("mobile", Util.getUser(this).getToken())
                .enqueue(new CallbackHandlerImpl<EditableStudentProfile>(this, true, true, EditableStudentProfile.class) {
                    @Override
                    protected void success(EditableStudentProfile body) {
                        hideProgress();
                        profile = body;
                        ListView sections = findViewById(R.id.editable_sections);
                        // A new adapter is set on each success; the titles do not change after
                        // onCreate, so the list first appears on the first successful load.
                        sections.setAdapter(new ArrayAdapter<>(EditableStudentProfileActivity.this,
                                android.R.layout.simple_list_item_1, titles));
                    }

                    // On either kind of failure only the progress is hidden. profile keeps its old
                    // value, and on the first load the list stays empty.
                    @Override
                    protected void failure(Response<ZResponse> response) {
                        hideProgress();
                    }

                    @Override
                    protected void failure(Throwable t) {
                        hideProgress();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, LocalBroadcastManager would keep the receiver, and through its lambda this
        // activity, after the screen is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
