package f.b.s0;

import android.content.res.Resources;

/** Stand-in for the panorama viewer's utilities (see f.b.t): b() is the screen's density in dpi. */
public final class c {
    private c() {
    }

    public static float b() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
