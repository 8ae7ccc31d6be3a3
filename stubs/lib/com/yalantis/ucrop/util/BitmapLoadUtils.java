// Stand-in for uCrop's BitmapLoadUtils (com.yalantis.ucrop.util), not the real library.
package com.yalantis.ucrop.util;

import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.IOException;

public class BitmapLoadUtils {
    /** The largest power of two that keeps the decoded bounds (outWidth, outHeight) at least reqWidth x reqHeight; 1 without a size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** Closes quietly; null is ignored. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
