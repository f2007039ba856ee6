package com.renrira.ssms.model;

import java.io.Serializable;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * A class of the school, told apart by its pk.
 */
@Getter
@Setter
public class ClassSection implements Serializable {
    private long pk;
    private String classname;

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassSection && ((ClassSection) o).pk == pk;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pk);
    }

    /**
     * The class's name, as pickers list it.
     */
    @Override
    public String toString() {
        return classname;
    }
}
