package com.sysalio.driversguide.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the 360 view.
 */
public class BitmapUtils {

    /**
     * Returns the decoded frame in the 16-bit RGB_565 format, half the memory of the decoded one,
     * which is recycled. A null bitmap (a file that could not be decoded) throws a
     * NullPointerException.
     */
    public static Bitmap convert(Bitmap bitmap) {
        // The copy has to come first, because a recycled bitmap's pixels can no longer be read.
        Bitmap converted = bitmap.copy(Bitmap.Config.RGB_565, false);
        // Callers must not touch the passed bitmap after this call.
        bitmap.recycle();
        return converted;
    }
}
