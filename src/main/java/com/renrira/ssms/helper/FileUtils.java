package com.renrira.ssms.helper;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * File names, paths and new files in the app's own storage.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The part of a file name after its last dot, e.g. "png" for "photo.png"; "" when there is none.
     */
    public static String extractExtension(String name) {
        // A null name gives -1 and so "". "a.tar.gz" gives "gz", and "photo." gives "".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Each segment is joined with the platform separator, e.g. ("a", "b", "c") gives "a/b/c"; with
     * no segments the path comes back as it is.
     */
    public static String appendPathSegmentsToPath(String path, String... segments) {
        File file = new File(path);
        for (String segment : segments) {
            file = new File(file, segment);
        }
        return file.getPath();
    }

    /**
     * A new empty file named name in dirPath (in the app's directoryType folder when dirPath is
     * null), as a uri other apps may be granted; null when it can't be made.
     */
    public static Uri createEmptyFileInDir(Context context, String directoryType, String name, String dirPath) {
        File dir = dirPath != null ? new File(dirPath) : context.getExternalFilesDir(directoryType);
        File file = new File(dir, name);
        try {
            // A file that already exists is reused as it is, with its content kept.
            if ((dir.isDirectory() || dir.mkdirs()) && (file.exists() || file.createNewFile())) {
                return ContentUriUtils.getUriForFile(context, file);
            }
        } catch (IOException ignored) {
        }
        return null;
    }
}
