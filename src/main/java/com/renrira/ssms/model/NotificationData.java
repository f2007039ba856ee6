package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A page of the user's notifications.
 */
@Getter
@Setter
public class NotificationData {
    /**
     * This is null when the answer carries no notifications key.
     */
    private ZNotification[] notifications;
}
