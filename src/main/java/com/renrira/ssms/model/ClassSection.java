package com.renrira.ssms.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * A class section as the server lists it: the section's pk, its full name, the class name and the
 * section letter (null for a class without sections).
 */
@Getter
@Setter
public class ClassSection implements Serializable {
    private long pk;
    private String name;
    private String classname;
    private String section;
    private boolean checked;

    @Override
    public String toString() {
        return name;
    }
}
