package com.renrira.ssms.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.renrira.ssms.Interfaces.IProgressIndicator;
import com.renrira.ssms.common.PdfViewerActivity;
import com.renrira.ssms.helper.ContentUriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at the url given to execute into the app's downloads folder of the module,
 * then opens it when asked: a PDF in the app's viewer, any other type in an app that views it.
 * A failed download is told in a toast.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, File> {
    private final Context context;
    private final String fileName;
    private final String fileType;
    private final String module;
    private final String title;
    private final boolean showProgress;
    private final boolean openWhenDone;
    private final File file;

    /**
     * notificationId and pk name the download for a notification and the downloads list, which
     * this plain form keeps neither of.
     */
    public DownloadFileAsync(Context context, String fileName, String fileType, int notificationId, long pk,
                             String module, String title, boolean showProgress, boolean openWhenDone) {
        this.context = context;
        this.fileName = fileName;
        this.fileType = fileType;
        this.module = module;
        this.title = title;
        this.showProgress = showProgress;
        this.openWhenDone = openWhenDone;
        // The file is named by fileName alone inside the module folder. A later download with the
        // same name and module overwrites it.
        this.file = new File(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), module), fileName);
    }

    /**
     * A download kept under the folder in the app's "Downloads" files by its name and pk, where
     * FileFinder looks for it; it is not opened, only told in a toast when it is there.
     */
    public DownloadFileAsync(Context context, String name, String ctype, int position, long pk, String folder,
                             String title) {
        this.context = context;
        this.fileName = name;
        this.fileType = ctype;
        this.module = folder;
        this.title = title;
        this.showProgress = false;
        this.openWhenDone = false;
        // The path includes the pk prefix and the "Downloads" root, so FileFinder.findFile can
        // find the file later.
        this.file = FileFinder.fileOf(context, "Downloads", folder, name, pk);
    }

    @Override
    protected void onPreExecute() {
        // Only when asked and when the context can show it; otherwise the download runs with no
        // indicator.
        if (showProgress && context instanceof IProgressIndicator) {
            ((IProgressIndicator) context).showProgress("Downloading...");
        }
    }

    @Override
    protected File doInBackground(String... urls) {
        File folder = file.getParentFile();
        try {
            // Only the first url passed to execute is used.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // A refusal comes as the server's JSON envelope, not as the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
                    || String.valueOf(connection.getContentType()).startsWith("application/json")
                    || !(folder.isDirectory() || folder.mkdirs())) {
                // All of these return before the output file is opened, so no empty file is
                // created.
                return null;
            }
            // Both streams are closed even when the copy throws. The IOException then reaches the
            // catch below and gives null.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                Util.copy(in, out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // This matches the condition in onPreExecute, so the indicator is hidden only if it was
        // shown.
        if (showProgress && context instanceof IProgressIndicator) {
            ((IProgressIndicator) context).hideProgress();
        }
        // null stands for every failure above. The user sees only this toast, with no reason
        // given.
        if (file == null) {
            Util.showToast(context, "Could not download " + title);
        } else if (!openWhenDone) {
            Util.showToast(context, "Downloaded " + title);
        } else {
            open(file);
        }
    }

    /**
     * Opens the downloaded file: a PDF in the app's viewer, any other type in an app that views it.
     */
    protected void open(File file) {
        Intent intent;
        // Any type containing "pdf", such as "application/pdf", goes to the app's own viewer. A
        // null type goes to the outside viewer.
        if (fileType != null && fileType.contains("pdf")) {
            intent = new Intent(context, PdfViewerActivity.class);
            intent.putExtra("uri", Uri.fromFile(file));
            intent.putExtra("file_type", fileType);
            intent.putExtra("title", title);
        } else {
            // Another app cannot read this file by its path, so it gets a content Uri along with a
            // read grant. The app's own viewer can take the file Uri.
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(ContentUriUtils.getUriForFile(context, file), fileType)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(intent);
    }
}
