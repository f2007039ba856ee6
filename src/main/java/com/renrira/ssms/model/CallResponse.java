package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The data of a server call that answers with a message (and, for a save, the record's key).
 */
@Getter
@Setter
public class CallResponse {
    private String message;
    /**
     * The record that a save created or changed, where the server names one.
     */
    private long pk;
}
