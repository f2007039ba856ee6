package com.renrira.ssms.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps a downloaded file: under the folder in the app's external files, named by
 * the file's pk and name so that equal names don't clash.
 */
public final class FileFinder {

    private FileFinder() {
    }

    public static File getFile(Context context, String name, long pk, String folder) {
        return new File(context.getExternalFilesDir(folder), pk + "_" + name);
    }

    /**
     * Whether the file has been downloaded already; the content type is part of what the file is,
     * not of where it is kept.
     */
    public static boolean findFile(Context context, String name, String ctype, long pk, String folder) {
        return getFile(context, name, pk, folder).exists();
    }
}
