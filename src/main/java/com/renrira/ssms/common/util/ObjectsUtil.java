/*
 * A null check usable as a method reference; true for any non-null object.
 */
package com.renrira.ssms.common.util;

public final class ObjectsUtil {

    private ObjectsUtil() {
    }

    public static boolean nonNull(Object object) {
        return object != null;
    }
}
