package com.renrira.ssms.user.model;

import com.renrira.ssms.app.MenuGroup;
import com.renrira.ssms.app.model.Menu;
import com.renrira.ssms.user.helper.AppSetting;

import lombok.Getter;
import lombok.Setter;

/**
 * What the server tells about a signed-in user: the user, the role's permissions and settings,
 * and the menus.
 */
@Getter
@Setter
public class AppContext {
    private User user;
    /**
     * permissions and settings are interfaces. Which kind arrives depends on the user's role.
     */
    private UserPermissions permissions;
    private AppSetting settings;
    private MenuGroup[] menuGroups;
    private Menu[] quickMenus;
}
