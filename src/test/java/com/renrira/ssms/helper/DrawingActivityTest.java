/*
 * Checks the drawing screen that loads an image, lets the user mark it and saves the result. A
 * save that hits full storage keeps the screen open, a retry returns the edited file's uri, and an
 * unreadable image ends the screen cancelled. DecodingMedia decodes the actual file behind a uri,
 * and FullStorage makes openOutputStream fail while its static flag is set. Native graphics mode
 * lets the bitmaps be truly encoded and decoded.
 */
package com.renrira.ssms.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.renrira.ssms.R;
import com.renrira.ssms.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {DrawingActivityTest.DecodingMedia.class, DrawingActivityTest.FullStorage.class})
public class DrawingActivityTest extends AppTest {

    /** Robolectric's MediaStore hands out a bitmap for any uri; this one decodes what is there. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // try-with-resources closes the stream whether the decode succeeds or not.
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // BitmapFactory returns null for data it cannot decode; turning that into an
                // IOException is what gives the second test its load failure.
                if (bitmap == null) {
                    throw new IOException("Not an image: " + uri);
                }
                return bitmap;
            }
        }
    }

    /** While full is set, storage is full: nothing can be opened for writing. */
    @Implements(ContentResolver.class)
    public static class FullStorage extends ShadowContentResolver {
        /**
         * The field is static so the test can set it without reaching the shadow instance; the
         * test clears it right after the failed save, since a set flag would make every later save
         * fail too.
         */
        static boolean full;

        @Implementation
        protected OutputStream openOutputStream(Uri uri) throws FileNotFoundException {
            if (full) {
                throw new FileNotFoundException("No space left on device");
            }
            return super.openOutputStream(uri);
        }
    }

    private static DrawingActivity draw(Uri image) {
        DrawingActivity drawing = open(DrawingActivity.class, new Intent().putExtra(DrawingActivity.KEY_URI, image));
        // Idling the main looper lets the image load finish, or fail, before callers inspect the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return drawing;
    }

    @Test
    public void marksOnTheImageAreSavedAndReturnedAsTheEditedUri() throws Exception {
        File image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 60x40 PNG is enough, because the test checks the save and result path, not
            // the pixels.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DrawingActivity drawing = draw(Uri.fromFile(image));
        assertEquals(View.GONE, drawing.findViewById(R.id.progress_bar).getVisibility());
        View canvas = drawing.findViewById(R.id.drawing);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The action constants are DOWN 0, MOVE 2 and UP 1, so x = 10 + action * 20 gives 10,
            // 50 and 30 for the three events.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10 + action * 20, 20, 0));
        }

        FullStorage.full = true;
        drawing.findViewById(R.id.buttonOk).performClick();
        // OK first asks for confirmation, and the dialog's positive button is what starts the
        // save.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FullStorage.full = false;
        assertFalse(drawing.isFinishing());

        drawing.findViewById(R.id.buttonOk).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(drawing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(drawing).getResultCode());
        Uri edited = shadowOf(drawing).getResultIntent().getParcelableExtra("editedUri");
        // The result uri goes through the app's file provider into CheckedFiles under the
        // imageName extra, and reading one byte from it proves the file was written.
        assertEquals("com.renrira.ssms.daffodil.fileprovider", edited.getAuthority());
        assertTrue(edited.getPath().endsWith("/CheckedFiles/" + shadowOf(drawing).getResultIntent().getStringExtra("imageName")));
        try (InputStream saved = drawing.getContentResolver().openInputStream(edited)) {
            assertTrue(saved.read() != -1);
        }
    }

    @Test
    public void anImageThatCannotBeLoadedEndsTheScreenCancelled() throws IOException {
        // An empty temp file cannot be decoded, so DecodingMedia throws and the screen finishes
        // with RESULT_CANCELED.
        File notAnImage = File.createTempFile("notes", ".jpg");
        DrawingActivity drawing = draw(Uri.fromFile(notAnImage));
        assertTrue(drawing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(drawing).getResultCode());
    }
}
