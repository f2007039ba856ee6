package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A notification the server holds for the user; type names the menu it is about and
 * data_payload carries its data as JSON.
 */
@Getter
@Setter
public class ZNotification {
    private long pk;
    private String type;
    private String title;
    private String body;
    private String image;
    /**
     * Kept as a raw string, so reading it needs a parse of its own.
     */
    private String data_payload;
    private long timestamp;
    private boolean read;
}
