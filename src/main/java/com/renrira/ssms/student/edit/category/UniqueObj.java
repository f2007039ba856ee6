package com.renrira.ssms.student.edit.category;

/**
 * An item of a server pick list: its pk, and its name as the list shows it.
 */
public class UniqueObj {
    private long pk;
    private String name;

    public long getPk() {
        return pk;
    }

    @Override
    public String toString() {
        // ArrayAdapter shows an item by toString(), so the name is the text the list displays.
        return name;
    }
}
