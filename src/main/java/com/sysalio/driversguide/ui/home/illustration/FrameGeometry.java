/*
 * Supplies the geometry of an illustration's frame set: which frame indices count as edge and
 * middle frames, the angles used for a given frame count, and the point and image sizes of a
 * frame. Every choice depends on Brands.defaultBrand and, for MINI, on whether the manual's build
 * version falls on or after a fixed cutoff. Pass the same Manual to the index and size helpers so
 * their answers agree.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.graphics.Point;

import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class FrameGeometry {
    /**
     * The edge frame is 70 only for MINI manuals built before the cutoff or with no build version;
     * every other case gives 40.
     */
    private static int getEdgeFrameIndexFor(Brand brand, Manual manual) {
        // The public callers always pass Brands.defaultBrand here, so the result follows the app's
        // configured brand.
        boolean isLaunchTestProfile = brand == Brand.MINI;
        if (!isLaunchTestProfile || isAfterCutoff(manual.getBuildVersion())) {
            return 40;
        } else {
            return 70;
        }
    }

    /**
     * The middle frame is 230 only for MINI manuals built before the cutoff or with no build
     * version; every other case gives 220.
     */
    private static int getMiddleFrameIndexFor(Brand brand, Manual manual) {
        boolean isLaunchTestProfile = brand == Brand.MINI;
        if (!isLaunchTestProfile || isAfterCutoff(manual.getBuildVersion())) {
            return 220;
        } else {
            return 230;
        }
    }

    /**
     * Builds the angle set cumulatively: each count reuses the next smaller set and appends its
     * extra angles. THREE gives 3 values, EIGHT 8, SIXTEEN 16 and THIRTY_SIX 36, matching
     * frameCount, and THIRTY_SIX covers every multiple of 10 from 0 to 350. Each call returns a
     * fresh list, e.g. THREE gives [0, 40, 320].
     */
    public static List<Integer> getAnglesFor(FrameCount counter) {
        List<Integer> anglesFor = new ArrayList<>();
        switch (counter) {
            case THREE:
                anglesFor.addAll(Arrays.asList(40, 320, 0));
                break;
            case EIGHT:
                anglesFor.addAll(getAnglesFor(FrameCount.THREE));
                anglesFor.addAll(Arrays.asList(140, 220, 90, 180, 270));
                break;
            case SIXTEEN:
                anglesFor.addAll(getAnglesFor(FrameCount.EIGHT));
                anglesFor.addAll(Arrays.asList(20, 120, 200, 300, 60, 160, 240, 340));
                break;
            case THIRTY_SIX:
                anglesFor.addAll(getAnglesFor(FrameCount.SIXTEEN));
                anglesFor.addAll(Arrays.asList(10, 100, 190, 280,
                        30, 110, 210, 290,
                        50, 130, 230, 310,
                        70, 150, 250, 330,
                        80, 170, 260, 350));
                break;
        }
        // The nested calls already sort, but the angles appended at this level fall between
        // earlier ones, so the whole list must be sorted again.
        Collections.sort(anglesFor, Integer::compare);
        return anglesFor;
    }

    public static int getMiddleFrameIndex(Manual manual) {
        return getMiddleFrameIndexFor(Brands.defaultBrand, manual);
    }

    public static int getEdgeFrameIndex(Manual manual) {
        return getEdgeFrameIndexFor(Brands.defaultBrand, manual);
    }

    private static boolean isMiddleFrame(Integer frame, Manual manual) {
        // The Integer is unboxed for this comparison, so a null frame throws NullPointerException.
        return frame == getMiddleFrameIndex(manual);
    }

    private static Point getDefaultSize() {
        return new Point(50, 120);
    }

    private static Point getOtherFrameSize() {
        // For MINI, every frame except the middle one is 40 by 90; other brands use the default 50
        // by 120.
        switch (Brands.defaultBrand) {
            case MINI:
                return new Point(40,90);
            default:
                return getDefaultSize();
        }
    }

    private static Point getMiddleFrameSize() {
        switch (Brands.defaultBrand) {
            case MINI:
                return new Point(55, 125);
            default:
                return getDefaultSize();
        }
    }

    public static int getRightAngle() {
        return 270;
    }

    public static int getLeftAngle() {
        return 90;
    }

    public static boolean isEdgeFrame(Integer frame, Manual manual) {
        // True for either index: with indices 40 and 220, both frame 40 and frame 220 return true.
        return frame == getEdgeFrameIndex(manual) || frame == getMiddleFrameIndex(manual);
    }

    public static Point getFrameSize(int frame, Manual manual) {
        // Example: for non-MINI brands every frame is 50 by 120; for MINI the middle frame (220 or
        // 230, by build date) is 55 by 125 and all others are 40 by 90.
        return isMiddleFrame(frame, manual) ? getMiddleFrameSize() : getOtherFrameSize();
    }

    public static boolean isAfterCutoff(DateTime manualDateTime) {
        // A missing build version counts as before the cutoff, so a MINI manual without one keeps
        // the 70/230 indices.
        if (manualDateTime == null) return false;
        // cutoff is March, 2021
        Calendar cutoff = Calendar.getInstance();
        // clear() resets every field, so the day and time fall to their minimums and the cutoff is
        // the first instant of that month in the default time zone; without it the current day and
        // time would leak in.
        cutoff.clear();
        cutoff.set(Calendar.YEAR, 2021);
        cutoff.set(Calendar.MONTH, Calendar.MARCH);

        DateTime cutoffDateTime = new DateTime(cutoff.getTime());
        // The test is inclusive: a build version exactly at the cutoff counts as after it.
        return manualDateTime.isAfter(cutoffDateTime) || manualDateTime.isEqual(cutoffDateTime);
    }

    public static ImageSize getImageSize(int frame, Manual manual) {
        switch (Brands.defaultBrand) {
            case MINI:
                // For MINI every frame gets 700 by 525; other brands get 800 by 480.
                return isMiddleFrame(frame, manual) ? new ImageSize(700, 525) :  new ImageSize(700, 525);
            default:
                return new ImageSize(800, 480);
        }
    }

    public enum FrameCount {
        THREE(3),
        EIGHT(8),
        SIXTEEN(16),
        THIRTY_SIX(36);

        /**
         * Equals the number of angles getAnglesFor returns for this constant.
         */
        public int frameCount;

        FrameCount(int frameCount) {
            this.frameCount = frameCount;
        }
    }

    /**
     * Width and height are fixed at construction, and only this package can create an instance.
     */
    public static class ImageSize {
        private int width;
        private int height;

        ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
