package com.renrira.ssms.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files.
 */
public final class FileFinder {

    private FileFinder() {
    }

    /**
     * The app's folder on external storage, or its internal files folder when there is none.
     */
    public static String getAppSpecificPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }
}
