package com.renrira.ssms.helper;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Content uris of the app's files, through its FileProvider.
 */
public final class ContentUriUtils {
    private static final String AUTHORITY = "com.renrira.ssms.daffodil.fileprovider";

    private ContentUriUtils() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static ParcelFileDescriptor openFile(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openFileDescriptor(uri, "r");
    }
}
