package com.renrira.ssms.model;

import com.google.gson.JsonElement;

import lombok.Getter;
import lombok.Setter;

/**
 * The envelope of every school-server answer: status 1 with data, or another status with a code
 * and a message.
 */
@Getter
@Setter
public class ZResponse {
    private int status;
    private int code;
    private String message;
    /**
     * Kept as a raw JSON element, so each caller decides its type.
     */
    private JsonElement data;
}
