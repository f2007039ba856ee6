package com.renrira.ssms.model;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * A class or a section of one, such as "Class 5 A", told apart by its pk; screens list it by
 * name (classname where the server names a class so).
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
    public boolean equals(Object o) {
        // Equality and hashCode use pk alone, so copies that differ in name or checked count as
        // one in sets and lookups.
        return o instanceof ClassSection && ((ClassSection) o).pk == pk;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pk);
    }

    @Override
    public String toString() {
        // The section name comes first; a class that the server names only by classname shows
        // that.
        return name != null ? name : classname;
    }
}
