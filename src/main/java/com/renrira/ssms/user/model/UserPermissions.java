package com.renrira.ssms.user.model;

/**
 * The module switches of a signed-in user; each role has its own kind.
 */
public interface UserPermissions {
}
