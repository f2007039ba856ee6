package com.renrira.ssms.model;

import lombok.Getter;

/**
 * A class's section, such as "Class 5 A".
 */
@Getter
public class ClassSection {
    private long pk;
    private String name;
}
