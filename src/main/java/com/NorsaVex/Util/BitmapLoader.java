/*
 * Reads the image's bounds alone, then decodes it once at the largest power-of-two sample size
 * that keeps both sides at least as large as requested.
 */
package com.NorsaVex.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down to about the size it is shown at.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // E.g. 4000x3000 wanted at 1000x700: 2 and 4 pass, but 8 gives 500 wide, so the sample
        // size is 4 and the bitmap is about 1000x750.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
