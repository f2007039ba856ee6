/*
 * Fills in CommunicationActivity's permission methods for staff. Compose and group compose follow
 * the staff member's communication permission, and attachments follow the module settings of the
 * user's role.
 */
package com.renrira.ssms.communication;

import android.content.Context;

import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.user.helper.AppSetting;
import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.user.staff.permissions.CommunicationPermission;

/**
 * A staff member's communication list: broadcasts and group messages are composed from the speed
 * dial, as the staff's communication permission allows.
 */
public class StaffCommunicationActivity extends CommunicationActivity {

    @Override
    public boolean isComposeAllowed(UserPermissions userPermissions) {
        // The cast expects staff permissions and fails with ClassCastException for any other kind;
        // a missing communication permission means no.
        CommunicationPermission permission = ((StaffUserPermissions) userPermissions).getCommunicationPermission();
        return permission != null && permission.isComposeAllowed();
    }

    @Override
    public boolean isGroupComposeAllowed(UserPermissions userPermissions) {
        CommunicationPermission permission = ((StaffUserPermissions) userPermissions).getCommunicationPermission();
        return permission != null && permission.isGroupAllowed();
    }

    @Override
    public boolean canSendAttachment(Context context, User user) {
        // Uses the package-level check, which needs no instance.
        return attachmentAllowed(context, user);
    }

    @Override
    public boolean isThisActivityForStaff() {
        // Always true here, and in any subclass that doesn't override it.
        return true;
    }

    /**
     * Whether the communication settings of the user's role allow attaching files.
     */
    static boolean attachmentAllowed(Context context, User user) {
        // Settings looked up by the user's role; missing settings or a missing communication
        // section both mean no attachments.
        AppSetting setting = AppContextHelper.getModuleSettings(context, user.getRole());
        return setting != null && setting.getCommunicationSetting() != null
                && setting.getCommunicationSetting().isAttachmentAllowed();
    }
}
