package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The data of a server call that answers with a message only.
 */
@Getter
@Setter
public class CallResponse {
    private String message;
}
