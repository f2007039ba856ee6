package com.renrira.ssms.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.os.ParcelFileDescriptor;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * What the content resolver knows of a picked file, and the app's own files shared through its
 * file provider.
 */
public final class ContentUriUtils {

    private ContentUriUtils() {
    }

    /**
     * The file's content type, or null when the resolver does not know it.
     */
    public static String getMimeType(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }

    /**
     * The file's display name; the uri's last path segment when the resolver has none.
     */
    public static String getName(Context context, Uri uri) {
        // Only the display name column is asked for; the cursor is closed on every path, including
        // the early return. A null cursor or a null name falls through to the fallback.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        // This can itself be null for a uri without a path.
        return uri.getLastPathSegment();
    }

    /**
     * FileProvider.getUriForFile needs the authority of the app's declared provider, and it throws
     * IllegalArgumentException for a file outside that provider's configured paths.
     */
    private static final String AUTHORITY = "com.renrira.ssms.daffodil.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static ParcelFileDescriptor openFile(Context context, Uri uri) throws FileNotFoundException {
        // Read-only; the caller owns the descriptor and must close it.
        return context.getContentResolver().openFileDescriptor(uri, "r");
    }
}
