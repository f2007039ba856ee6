/*
 * Reuses the homework upload screen for classwork. The parent's onCreate sets up the screen first.
 * This class then overrides the edit, delete and assign flags from the signed-in staff user's
 * classwork permission. It also supplies the classwork list request, the toolbar title and the
 * type string that the parent uses.
 */
package com.renrira.ssms.classwork;

import android.os.Bundle;

import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.homework.UploadHomeworkActivity;
import com.renrira.ssms.service.AppService;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.user.staff.permissions.ClassworkPermission;
import com.renrira.ssms.util.Util;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class UploadClassworkActivity extends UploadHomeworkActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so these values replace whatever the parent set. If no
        // permissions are present, or the classwork permission is null, the inherited flags stay
        // as they were. The cast requires the user's permissions to be staff permissions here.
        AppContextHelper.getUserPermissions(this, Util.getUser(this))
                .ifPresent(userPermissions -> {
                    StaffUserPermissions permissions = (StaffUserPermissions) userPermissions;
                    if (permissions.getClasswork() == null) return;
                    ClassworkPermission classwork = permissions.getClasswork();
                    if (classwork != null) {
                        canEditHomework = classwork.isEditAllowed();
                        deleteHomework = classwork.isDeleteAllowed();
                        canAssignHomework = classwork.isCanAssignClasswork();
                    }
                });
    }

    @Override
    public Call<ResponseBody> getServiceCall(AppService appService, User user, String classId) {
        return appService.classworkClasses("mobile", user.getToken(), classId);
    }

    @Override
    public String getTitleForToolbar() {
        return "Classwork";
    }

    @Override
    public String getType() {
        return "Classwork";
    }
}
