package com.renrira.ssms.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file into the app's Downloads folder, under the given folder, and says when it is
 * there.
 */
public class DownloadFileAsync {
    private final Context context;
    private final String title;
    private final File file;

    public DownloadFileAsync(Context context, String name, String ctype, int position, long pk, String folder,
                             String title) {
        this.context = context;
        this.title = title;
        this.file = FileFinder.fileOf(context, "Downloads", folder, name, pk);
    }

    public void execute(String url) {
        Handler main = new Handler(Looper.getMainLooper());
        Util.showToast(context, "Downloading " + title);
        new Thread(() -> {
            boolean done;
            File part = new File(file.getPath() + ".part");
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                in.transferTo(out);
                done = true;
            } catch (Exception e) {
                done = false;
            }
            boolean downloaded = done && part.renameTo(file);
            main.post(() -> Util.showToast(context, (downloaded ? "Downloaded " : "Unable to download ") + title));
        }).start();
    }
}
