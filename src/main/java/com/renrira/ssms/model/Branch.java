package com.renrira.ssms.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A branch of the institute that a user works in, with the board it is affiliated to.
 */
@Getter
@Setter
public class Branch {
    private int pk;
    private String name;
    private String board;
    private String affiliation_no;

    /**
     * The branch's name, as screens print it.
     */
    @Override
    public String toString() {
        // Lists and spinners print toString, so the name is the branch's label.
        return name;
    }
}
