/*
 * Each click looks up the local file that FileFinder maps from the name, pk and folder. An
 * existing file is opened at once; otherwise it is downloaded on a new thread, and the outcome is
 * reported on the main thread. The download is written to a part file that is then renamed into
 * place, so the presence of the final file marks a complete download.
 */
package com.renrira.ssms.extended;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.renrira.ssms.helper.ContentUriUtils;
import com.renrira.ssms.util.FileFinder;
import com.renrira.ssms.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A file's Download/Open button: a file not yet kept is downloaded into its folder, after which
 * the button opens it in an app that views its content type.
 */
public class DownloadClickListener implements View.OnClickListener {
    private final Context context;
    private final String name;
    private final String ctype;
    private final long pk;
    private final String folder;
    private final String url;

    public DownloadClickListener(Context context, String name, String ctype, long pk, String folder, String url) {
        this.context = context;
        this.name = name;
        this.ctype = ctype;
        this.pk = pk;
        this.folder = folder;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        File file = FileFinder.getFile(context, name, pk, folder);
        if (file.exists()) {
            open(file);
            return;
        }
        Util.showToast(context, "Downloading " + name);
        // Toasts and the button's text must be touched on the main thread, so the background
        // result is posted through this handler.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean done = download(file);
            main.post(() -> {
                Util.showToast(context, done ? "Downloaded " + name : "Download failed");
                // Only a Button has its text changed; the next click finds the file and takes the
                // open path.
                if (done && view instanceof Button) {
                    ((Button) view).setText("Open");
                }
            });
        }).start();
    }

    /**
     * Writes the URL's content to a part file that becomes the file only when complete.
     */
    private boolean download(File file) {
        // If the copy fails midway, only the part file exists and it is deleted, so onClick never
        // opens a half-written file.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                Util.copy(in, out);
            } finally {
                connection.disconnect();
            }
            // Failure is reported when the rename does not succeed, because File.renameTo returns
            // false rather than throwing.
            return part.renameTo(file);
        } catch (IOException e) {
            part.delete();
            return false;
        }
    }

    private void open(File file) {
        // The content URI with a read grant lets the viewing app read the file, and
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(ContentUriUtils.getUriForFile(context, file), ctype)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Util.showToast(context, "No app can open " + name);
        }
    }
}
