package com.renrira.ssms.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.renrira.ssms.Interfaces.IProgressIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a file into the app's files under the folder named title, as "pk_fileName", and opens
 * it in an app that views its type when openOnComplete is set.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, File> {
    /** The authority of the app's FileProvider that shares the downloaded files. */
    public static final String FILE_PROVIDER = "com.renrira.ssms.fileprovider";

    private final Context context;
    private final String mimeType;
    private final File file;
    private final boolean showProgress;
    private final boolean openOnComplete;

    public DownloadFileAsync(Context context, String fileName, String mimeType, int notificationId, long pk,
                             String title, String description, boolean showProgress, boolean openOnComplete) {
        this.context = context;
        this.mimeType = mimeType;
        this.file = new File(new File(context.getFilesDir(), title), pk + "_" + fileName);
        this.showProgress = showProgress;
        this.openOnComplete = openOnComplete;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress && context instanceof IProgressIndicator) {
            ((IProgressIndicator) context).showProgress("Downloading...");
        }
    }

    /**
     * The downloaded file, or null when the server did not answer with one.
     */
    @Override
    protected File doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
                    || String.valueOf(connection.getContentType()).startsWith("application/json")) {
                return null;
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(File downloaded) {
        if (showProgress && context instanceof IProgressIndicator) {
            ((IProgressIndicator) context).hideProgress();
        }
        if (downloaded == null) {
            Util.showToast(context, "Download failed");
        } else if (openOnComplete) {
            Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER, downloaded);
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(view);
            } catch (ActivityNotFoundException e) {
                Util.showToast(context, "No app can open " + downloaded.getName());
            }
        }
    }
}
