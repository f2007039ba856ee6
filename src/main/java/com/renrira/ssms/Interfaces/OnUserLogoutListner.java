/*
 * Callback told, by a boolean, whether logging out succeeded.
 */
package com.renrira.ssms.Interfaces;

public interface OnUserLogoutListner {
    void onLogout(boolean success);
}
