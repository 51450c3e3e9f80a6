package f.b;

import android.graphics.Bitmap;

/** Stand-in for the panorama viewer's image (see t): the equirectangular bitmap. */
public class s {

    final Bitmap bitmap;

    public s(Bitmap bitmap, boolean recycle) {
        this.bitmap = bitmap;
    }
}
