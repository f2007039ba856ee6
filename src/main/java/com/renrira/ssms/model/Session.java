/*
 * A session as the server sends it, by its key and its name.
 */
package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Session {
    private long pk;
    private String name;
}
