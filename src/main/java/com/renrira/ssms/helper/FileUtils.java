package com.renrira.ssms.helper;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The part of a file name after its last dot, e.g. "png" for "photo.png"; "" when there is none.
     */
    public static String extractExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
