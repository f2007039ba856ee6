package com.renrira.ssms.user.helper;

import com.renrira.ssms.app.model.AbstractGeneralSetting;
import com.renrira.ssms.app.model.student.CommunicationSetting;

/**
 * The app settings of a module, as the server sends them for the signed-in user's role.
 */
public interface AppSetting {
    /**
     * Each role supplies its own kind of both settings through this interface.
     */
    CommunicationSetting getCommunicationSetting();

    AbstractGeneralSetting getGeneralSetting();
}
