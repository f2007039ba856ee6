package com.renrira.ssms.util;

import android.content.Context;

import java.io.File;

/**
 * Finds files that the app downloaded earlier.
 */
public final class FileFinder {

    private FileFinder() {
    }

    /** The file a download of this name and key saves to, under the folder in the root. */
    public static File fileOf(Context context, String root, String folder, String name, long pk) {
        return new File(new File(context.getExternalFilesDir(root), folder), pk + "_" + name);
    }

    /** Whether a file of this name and key was downloaded into any folder under the root. */
    public static boolean findFile(Context context, String name, String ctype, long pk, String root) {
        File dir = context.getExternalFilesDir(root);
        File[] folders = dir == null ? null : dir.listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            if (new File(folder, pk + "_" + name).isFile()) {
                return true;
            }
        }
        return false;
    }
}
