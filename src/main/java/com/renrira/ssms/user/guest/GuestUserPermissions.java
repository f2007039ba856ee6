/*
 * Permissions of a guest user, with no switches of its own.
 */
package com.renrira.ssms.user.guest;

import com.renrira.ssms.user.model.UserPermissions;

public class GuestUserPermissions implements UserPermissions {
}
