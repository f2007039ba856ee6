package com.renrira.ssms.communication.model;

import lombok.Getter;

/**
 * A message of the communication list: a staff broadcast or a group message, with the name of a
 * file sent along with it.
 */
@Getter
public class Communication {
    /**
     * The date stays the server's text, and the list parses it only for display.
     */
    private long pk;
    private String type;
    private String sender_name;
    private String message;
    private String group;
    private String date;
    private String attachment_name;
}
