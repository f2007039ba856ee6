package com.renrira.ssms.user.staff;

import com.renrira.ssms.user.model.UserPermissions;

public class StaffUserPermissions implements UserPermissions {
}
