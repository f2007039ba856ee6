package com.renrira.ssms.onlinelecture.model;

/**
 * Where a lecture stands, by the type id that the server sends with it.
 */
public enum LectureType {
    ONGOING(1),
    WAITING(2),
    UPCOMING(3),
    PAST(4);

    private final int id;

    LectureType(int id) {
        this.id = id;
    }

    /** The type with this id, or null for an id the app does not know. */
    public static LectureType valueOf(int id) {
        // This valueOf(int) sits beside the enum's own valueOf(String); callers must check the
        // null an unknown id gives.
        for (LectureType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
