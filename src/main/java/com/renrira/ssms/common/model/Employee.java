package com.renrira.ssms.common.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A staff member as the staff selector lists them.
 */
@Getter
@Setter
public class Employee implements Serializable {
    /**
     * pk is an int here, while the other models use long keys.
     */
    private int pk;
    private String name;
    private String designation;
    private String department;
    /**
     * Whether the selector has this staff member ticked.
     */
    private boolean checked;
}
