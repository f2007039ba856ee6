package com.renrira.ssms.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps downloaded files: under a folder of the app's external files (or a folder
 * inside one), named by the file's pk and name so that equal names don't clash.
 */
public final class FileFinder {

    private FileFinder() {
    }

    public static File getFile(Context context, String name, long pk, String folder) {
        // Directly in the folder, for example pk 42 and "report.pdf" give "42_report.pdf".
        return new File(context.getExternalFilesDir(folder), pk + "_" + name);
    }

    /** The file a download of this name and key saves to, under the folder in the root. */
    public static File fileOf(Context context, String root, String folder, String name, long pk) {
        // One level deeper than getFile: root/folder/pk_name. DownloadFileAsync saves to this
        // path.
        return new File(new File(context.getExternalFilesDir(root), folder), pk + "_" + name);
    }

    /**
     * Whether the file has been downloaded already, into the root or a folder under it; the
     * content type is part of what the file is, not of where it is kept.
     */
    public static boolean findFile(Context context, String name, String ctype, long pk, String root) {
        // The root is checked first, then each folder directly under it. Deeper folders are not
        // searched.
        if (getFile(context, name, pk, root).isFile()) {
            return true;
        }
        File dir = context.getExternalFilesDir(root);
        // Unavailable external storage gives a null dir, and a failed listing gives null. Both are
        // treated as no folders.
        File[] folders = dir == null ? null : dir.listFiles(File::isDirectory);
        for (File folder : folders == null ? new File[0] : folders) {
            if (new File(folder, pk + "_" + name).isFile()) {
                return true;
            }
        }
        return false;
    }

    public static String getAppSpecificPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // Falls back to internal files when external storage is unavailable.
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
