package com.renrira.ssms.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The image decoded at the largest power-of-two reduction that keeps it at least width by
     * height.
     */
    public static Bitmap decodeSampledBitmapFromFileDescriptor(ParcelFileDescriptor descriptor, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
    }
}
