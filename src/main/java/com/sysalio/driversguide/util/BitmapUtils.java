package com.sysalio.driversguide.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the exterior 360° view (missing from the first commit; written from its one
 * caller, Exterior360HotspotImageView).
 */
public class BitmapUtils {

    /**
     * The decoded image as the view keeps it: the bitmap itself (null when it could not be decoded).
     */
    public static Bitmap convert(Bitmap bitmap) {
        return bitmap;
    }
}
