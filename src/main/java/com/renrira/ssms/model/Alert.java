package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A notice the server asks the dashboard to show once it opens.
 */
@Getter
@Setter
public class Alert {
    /**
     * Both fields are shown as the server sends them.
     */
    private String title;
    private String message;
}
