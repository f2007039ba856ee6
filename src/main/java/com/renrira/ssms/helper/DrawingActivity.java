/*
 * Lets the user paint over an image given by content URI, then saves the result as a JPEG and
 * returns its URI to the caller. onCreate wires the brush, eraser, reset and OK buttons to
 * dialogs. It also posts a task that decodes the image, shows it in the image view and sets it as
 * the drawing view's background; a decode failure cancels the activity. The brush and eraser
 * dialogs change the drawing view's erase flag and size, and on dismissal resync the toggle group
 * with that flag. Saving writes the drawing cache to a new file, swaps in a downscaled cached copy
 * when the file exceeds 200 KB, and copies some extras from the starting intent into the result.
 */
package com.renrira.ssms.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.HandlerCompat;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renrira.ssms.R;
import com.renrira.ssms.helper.view.DrawingView;
import com.renrira.ssms.util.FileFinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class DrawingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key whose Uri value onCreate reads as the image to paint over.
     */
    public static final String KEY_URI = "uri";
    private DrawingView mDrawingView;
    private ImageView mainImageView;
    private CircularProgressIndicator circularProgressIndicator;

    private MaterialButtonToggleGroup brushEraserGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing);

        // View references
        mDrawingView = findViewById(R.id.drawing);
        // Starts at 5, the same size as the small option in both size dialogs.
        mDrawingView.setBrushSize(5f);
        mainImageView = findViewById(R.id.main_image);
        circularProgressIndicator = findViewById(R.id.progress_bar);

        // Setup Drawing buttons
        brushEraserGroup = findViewById(R.id.brushEraserGroup);
        // Must run after mDrawingView is found, because it reads that view's erase flag.
        updateBrushEraserSelection();

        findViewById(R.id.buttonBrush).setOnClickListener(this);
        findViewById(R.id.buttonErase).setOnClickListener(this);
        findViewById(R.id.buttonReset).setOnClickListener(this);
        findViewById(R.id.buttonOk).setOnClickListener(this);

        Uri uri = getIntent().getParcelableExtra(KEY_URI);
        // The Handler is created on the thread running onCreate, the main thread, so this task
        // runs there after onCreate returns; runOnUiThread then runs its block at once.
        Runnable loadImage = () -> {
            try {
                Drawable drawable = getAsDrawable(uri);
                runOnUiThread(() -> {
                    circularProgressIndicator.setVisibility(View.GONE);
                    // The image view decodes the URI on its own, while the drawing view gets the
                    // bitmap decoded by getAsDrawable as its background.
                    mainImageView.setImageURI(uri);
                    mDrawingView.setBackground(drawable);
                });
            } catch (IOException e) {
                // A decode failure ends the activity with RESULT_CANCELED and no result intent.
                e.printStackTrace();
                runOnUiThread(() -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });
            }
        };
        HandlerCompat.postDelayed(new Handler(), loadImage, null, 0);
    }

    /**
     * Decodes the full bitmap through the content resolver and wraps it with this activity's
     * resources so density scaling applies.
     */
    private Drawable getAsDrawable(Uri uri) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Checks the eraser button when the drawing view is erasing, otherwise the brush button. Both
     * size dialogs call it on dismissal, so the toggle shows the real mode even when no size was
     * picked.
     */
    private void updateBrushEraserSelection() {
        boolean erase = mDrawingView.isErase();
        @IdRes int id = erase ? R.id.buttonErase : R.id.buttonBrush;
        brushEraserGroup.check(id);
    }

    /**
     * The view's tag is passed on as the colour string. Painting turns erase off and restores the
     * last brush size, because picking an eraser size changes only the current size.
     */
    public void paintClicked(View view) {
        String color = view.getTag().toString();
        mDrawingView.setColor(color);
        mDrawingView.setErase(false);
        mDrawingView.setBrushSize(mDrawingView.getLastBrushSize());
    }

    /**
     * Routes the four toolbar buttons to their dialogs; other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonBrush) {
            showBrushSizeChooserDialog();
        } else if (id == R.id.buttonErase) {
            showEraserSizeChooserDialog();
        } else if (id == R.id.buttonOk) {
            showSavePaintingConfirmationDialog();
        } else if (id == R.id.buttonReset) {
            showNewPaintingAlertDialog();
        }
    }

    /**
     * Each size sets both the current and the last brush size, so paintClicked can later restore
     * it after erasing.
     */
    private void showBrushSizeChooserDialog() {
        final Dialog brushDialog = new Dialog(this);
        brushDialog.setContentView(R.layout.dialog_brush_size);
        brushDialog.setTitle("Brush size:");

        ImageButton smallBrushBtn = brushDialog.findViewById(R.id.small_brush);
        smallBrushBtn.setOnClickListener(view -> {
            mDrawingView.setBrushSize(5f);
            mDrawingView.setLastBrushSize(5f);
            brushDialog.dismiss();
        });

        ImageButton mediumBrushBtn = brushDialog.findViewById(R.id.medium_brush);
        mediumBrushBtn.setOnClickListener(view -> {
            mDrawingView.setBrushSize(10f);
            mDrawingView.setLastBrushSize(10f);
            brushDialog.dismiss();
        });

        ImageButton largeBrushBtn = brushDialog.findViewById(R.id.large_brush);
        largeBrushBtn.setOnClickListener(view -> {
            mDrawingView.setBrushSize(15f);
            mDrawingView.setLastBrushSize(15f);
            brushDialog.dismiss();
        });

        // Brush mode is set when the dialog opens, before any pick, so dismissing without a choice
        // still leaves brush mode with the previous size.
        mDrawingView.setErase(false);
        brushDialog.setOnDismissListener(dialogInterface -> updateBrushEraserSelection());
        brushDialog.show();
    }

    /**
     * Reuses the brush size layout; erase is set only when a size is picked, and the last brush
     * size is left alone. Dismissing without a pick keeps the current mode.
     */
    private void showEraserSizeChooserDialog() {
        final Dialog brushDialog = new Dialog(this);
        brushDialog.setTitle("Eraser size:");

        brushDialog.setContentView(R.layout.dialog_brush_size);

        ImageButton smallBrushBtn = brushDialog.findViewById(R.id.small_brush);
        smallBrushBtn.setOnClickListener(view -> {
            mDrawingView.setErase(true);
            mDrawingView.setBrushSize(5f);
            brushDialog.dismiss();
        });

        ImageButton mediumBrushBtn = brushDialog.findViewById(R.id.medium_brush);
        mediumBrushBtn.setOnClickListener(view -> {
            mDrawingView.setErase(true);
            mDrawingView.setBrushSize(10f);
            brushDialog.dismiss();
        });

        ImageButton largeBrushBtn = brushDialog.findViewById(R.id.large_brush);
        largeBrushBtn.setOnClickListener(view -> {
            mDrawingView.setErase(true);
            mDrawingView.setBrushSize(15f);
            brushDialog.dismiss();
        });

        brushDialog.setOnDismissListener(dialogInterface -> updateBrushEraserSelection());
        brushDialog.show();
    }

    /**
     * On "Yes" the drawing view's startNew is called; "Cancel" leaves the drawing as it is.
     */
    private void showNewPaintingAlertDialog() {
        AlertDialog.Builder newDialog = new AlertDialog.Builder(this);
        newDialog.setTitle("Reset Image");
        newDialog.setMessage("Revert all changes made ?");
        newDialog.setPositiveButton("Yes", (dialog, which) -> {
            mDrawingView.startNew();
            dialog.dismiss();
        });
        newDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        newDialog.show();
    }

    private void showSavePaintingConfirmationDialog() {
        AlertDialog.Builder savedDialog = new AlertDialog.Builder(this);
        savedDialog.setTitle("Changes Done");
        savedDialog.setMessage("Save changes and make it available for further use?");
        savedDialog.setPositiveButton("Yes", (dialog, which) -> {
            // Needed before getDrawingCache so the view renders itself, background included, into
            // a bitmap.
            mDrawingView.setDrawingCacheEnabled(true);

            // A random name keeps saves from colliding; the same name is used for the cached copy
            // and returned as imageName.
            String imgName = UUID.randomUUID().toString() + ".jpg";
            String appSpecificPath = FileFinder.getAppSpecificPath(this);
            String subFilePath = FileUtils.appendPathSegmentsToPath(appSpecificPath, "CheckedFiles");
            Uri uri = FileUtils.createEmptyFileInDir(this,
                    Environment.DIRECTORY_DOWNLOADS,
                    imgName,
                    subFilePath);
            // Without a target file the positive click does nothing more and the activity stays
            // open.
            if (uri == null) {
                return;
            }

            Bitmap drawingCache = mDrawingView.getDrawingCache();
            // If the image cannot be written the dialog closes and the activity stays open.
            if (!writeBitmapToUri(drawingCache, uri)) {
                return;
            }

            ParcelFileDescriptor descriptor = null;
            try {
                descriptor = ContentUriUtils.openFile(this, uri);
                if (descriptor != null) {
                    // Size is in bytes; integer division gives whole KB. For example 204800 bytes
                    // gives 200 and is kept, while 205824 bytes gives 201 and is downscaled.
                    long statSize = descriptor.getStatSize();
                    long kb = statSize / 1024;
                    // Large images are downscaled into a cached copy
                    if (kb > 200) {
                        String cached = FileUtils.appendPathSegmentsToPath(getCacheDir().getPath(),
                                "zImages", imgName);
                        makeDirsOfFilePath(cached);
                        // Decodes with 580 by 750 as the requested size and writes JPEG at quality
                        // 90; the returned uri then points at the cached file instead.
                        writeDescriptorToPath(descriptor, 580, 750, 90, cached);
                        uri = ContentUriUtils.getUriForFile(this, new File(cached));
                    }
                }
            } catch (Exception ignore) {
            } finally {
                // Closed on every path, including after an exception.
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (Throwable ignore) {
                    }
                }
            }

            // The result carries the saved uri and image name, plus original_attachment_pk
            // (default -1), title and source copied only when the starting intent has them.
            Intent intent = new Intent();
            intent.putExtra("editedUri", uri);
            intent.putExtra("imageName", imgName);
            Intent callingIntent = getIntent();
            if (callingIntent.hasExtra("original_attachment_pk")) {
                intent.putExtra("original_attachment_pk",
                        callingIntent.getLongExtra("original_attachment_pk", -1));
            }

            if (callingIntent.hasExtra("title")) {
                intent.putExtra("title", callingIntent.getStringExtra("title"));
            }
            if (callingIntent.hasExtra("source")) {
                intent.putExtra("source", callingIntent.getStringExtra("source"));
            }
            // Releases the cached bitmap once it has been written.
            mDrawingView.destroyDrawingCache();
            setResult(RESULT_OK, intent);
            finish();
        });
        savedDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        savedDialog.show();
    }

    /**
     * Creates any missing parent directories of the given file path; a path with no parent is
     * skipped, and the mkdirs result is not checked.
     */
    private void makeDirsOfFilePath(String cached) {
        File parentFile = new File(cached).getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
    }

    /**
     * Decoding is done through BitmapUtils with the given width and height; any IOException from
     * writing reaches the caller, and the stream is closed either way.
     */
    private void writeDescriptorToPath(ParcelFileDescriptor descriptor, int width, int height,
                                       int quality, String cached) throws IOException {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFileDescriptor(descriptor,
                width, height);
        try (FileOutputStream out = new FileOutputStream(cached)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    /**
     * Answers whether the image was written in full.
     */
    private boolean writeBitmapToUri(Bitmap drawingCache, Uri uri) {
        // Writes at JPEG quality 100; any exception while opening or compressing yields false, and
        // try-with-resources closes the stream.
        try (OutputStream outputStream = getContentResolver().openOutputStream(uri)) {
            return drawingCache.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception ignored) {
            return false;
        }
    }
}
