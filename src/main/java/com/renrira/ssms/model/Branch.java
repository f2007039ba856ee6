package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Branch {
    private int pk;
    private String name;

    /**
     * The branch's name, as screens print it.
     */
    @Override
    public String toString() {
        return name;
    }
}
