/*
 * Looks up the signed-in user's permissions once, at construction, and hands them out by kind. The
 * student getter wraps the result in an Optional, while the staff getter returns null. Each yields
 * nothing when no permissions exist or they belong to the other kind.
 */
package com.renrira.ssms.util;

import android.content.Context;

import com.renrira.ssms.app.helper.AppContextHelper;
import com.renrira.ssms.user.model.UserPermissions;
import com.renrira.ssms.user.staff.StaffUserPermissions;
import com.renrira.ssms.user.student.StudentUserPermissions;

import java.util.Optional;

public class UserPermissionMap {

  private final Optional<UserPermissions> userPermissions;

  public UserPermissionMap(Context context) {
    this.userPermissions = AppContextHelper.getUserPermissions(context, Util.getUser(context));
  }

  public static UserPermissionMap from(Context context) {
    return new UserPermissionMap(context);
  }

  public Optional<StudentUserPermissions> getStudentPermissions() {
    if (userPermissions.isPresent() && userPermissions.get() instanceof StudentUserPermissions) {
      return Optional.of((StudentUserPermissions) userPermissions.get());
    }
    return Optional.empty();
  }

  public StaffUserPermissions getStaffPermissions() {
    if (userPermissions.isPresent() && userPermissions.get() instanceof StaffUserPermissions) {
      return (StaffUserPermissions) userPermissions.get();
    }
    return null;
  }
}
