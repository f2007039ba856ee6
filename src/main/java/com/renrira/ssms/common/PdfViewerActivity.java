package com.renrira.ssms.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrira.ssms.R;
import com.renrira.ssms.base.BaseActivity;
import com.renrira.ssms.util.DownloadFileAsync;
import com.renrira.ssms.util.Util;

import java.io.File;
import java.io.IOException;

/**
 * Shows the pages of the PDF file under the "uri" extra, one below the other, titled with the
 * "title" extra; a web address is downloaded first, into the app's "Viewer" downloads. A file
 * that is not a readable PDF, or a download that fails, is told in a toast and the screen closes.
 */
public class PdfViewerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        String title = getIntent().getStringExtra("title");
        setupToolbar(title, null, true);

        // Callers must pass the "uri" extra; its scheme is read at once.
        Uri uri = getIntent().getParcelableExtra("uri");
        // Only lowercase http and https are downloaded; any other scheme is opened directly.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            new DownloadFileAsync(this, uri.getLastPathSegment(), getIntent().getStringExtra("file_type"), 0, 0,
                    "Viewer", title, true, true) {
                @Override
                protected void onPostExecute(File file) {
                    super.onPostExecute(file);
                    // A null file means the download failed, so the screen closes.
                    if (file == null) {
                        finish();
                    }
                }

                @Override
                protected void open(File file) {
                    // The downloaded file is shown through a file URI.
                    show(Uri.fromFile(file), title);
                }
            }.execute(uri.toString());
        } else {
            show(uri, title);
        }
    }

    private void show(Uri uri, String title) {
        LinearLayout pages = findViewById(R.id.pdf_pages);
        // Resources close in reverse order: the renderer first, then the descriptor.
        try (ParcelFileDescriptor file = getContentResolver().openFileDescriptor(uri, "r");
             PdfRenderer renderer = new PdfRenderer(file)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is closed before the next opens, since a PdfRenderer allows only one
                // open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Twice the page's point size, so that text stays sharp on a phone's screen.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                    // White first, because rendering draws over the bitmap's existing pixels and
                    // parts the page leaves unpainted would stay transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    // Keeps each page's aspect ratio when the image is scaled to the width.
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException e) {
            Util.showToast(this, "Can't open " + title);
            finish();
        }
    }
}
