package com.renrira.ssms.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrira.ssms.util.Util;

import java.io.IOException;
import java.io.InputStream;
import android.os.ParcelFileDescriptor;

/**
 * Decodes pictures at about the size they are shown, to spare memory.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The stream's picture sampled down by a power of two while it stays at least reqWidth by
     * reqHeight; null when the stream holds no picture.
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream input, int reqWidth, int reqHeight, Bitmap.Config config) throws IOException {
        // The stream is read fully into memory because it is decoded twice, bounds then pixels,
        // and a stream can be read only once.
        byte[] data = Util.readBytes(input);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Like the stream version, but it reads the descriptor twice and keeps the default config.
     */
    public static Bitmap decodeSampledBitmapFromFileDescriptor(ParcelFileDescriptor descriptor, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options, width, height);
        return BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
    }

    /**
     * The largest power of two that keeps the decoded bounds at least width by height.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sampleSize = 1;
        // E.g. 4000x3000 shown at 1000x750: 2 gives 2000x1500 and 4 gives 1000x750. 8 would fall
        // below, so the result is 4.
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
