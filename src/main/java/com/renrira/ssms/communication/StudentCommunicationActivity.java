package com.renrira.ssms.communication;

import android.content.Context;

import com.renrira.ssms.user.model.User;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.student.StudentUserPermissions;

/**
 * A student's communication list: the school's broadcasts and their section's group, to which the
 * compose button writes when communication is enabled for students.
 */
public class StudentCommunicationActivity extends CommunicationActivity {

    /**
     * The cast holds only with a student's permissions. Their single communication switch decides
     * whether the compose button works.
     */
    @Override
    public boolean isComposeAllowed(UserPermissions userPermissions) {
        return ((StudentUserPermissions) userPermissions).isCommunicationEnable();
    }

    /**
     * Students have no speed dial; their one way to compose is the group message.
     */
    @Override
    public boolean isGroupComposeAllowed(UserPermissions userPermissions) {
        return false;
    }

    /**
     * Attachments follow the role's module settings, by the same rule as for staff.
     */
    @Override
    public boolean canSendAttachment(Context context, User user) {
        return StaffCommunicationActivity.attachmentAllowed(context, user);
    }

    @Override
    public boolean isThisActivityForStaff() {
        return false;
    }
}
