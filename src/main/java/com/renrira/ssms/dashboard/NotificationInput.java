/*
 * Builder-style holder for notification fields that writes them into an Intent as the extras
 * AbstractRootActivity.beforeCreate reads back. Setters return this for chaining. Defaults are
 * empty strings, an empty map and user key 0.
 */
package com.renrira.ssms.dashboard;

import android.content.Intent;

import com.renrira.ssms.util.Constants;

import java.util.HashMap;

public class NotificationInput {

    public static final NotificationInput EMPTY = new NotificationInput();

    private HashMap<String, String> data = new HashMap<>();
    private String type = "";
    private String org_id = "";
    private long userPk = 0L;

    public NotificationInput setData(HashMap<String, String> data) {
        this.data = data;
        return this;
    }

    public NotificationInput setType(String type) {
        this.type = type;
        return this;
    }

    public NotificationInput setOrg_id(String org_id) {
        this.org_id = org_id;
        return this;
    }

    public NotificationInput setUserPk(long userPk) {
        this.userPk = userPk;
        return this;
    }

    public void putToIntent(Intent intent) {
        intent.putExtra("type", this.type);
        intent.putExtra("data", this.data);
        intent.putExtra("org_id", this.org_id);
        // Written as a string because beforeCreate parses it with Long.parseLong; the default 0
        // means no account switch.
        intent.putExtra(Constants.USER_PK_BY_NOTIFICATION, String.valueOf(this.userPk));
    }
}
