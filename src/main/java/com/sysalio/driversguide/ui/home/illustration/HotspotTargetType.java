/*
 * Maps a hotspot's target string to the screen it opens. fromHotspot picks a constant by checking,
 * in ascending priority order, whether the target contains that constant's marker text. The chosen
 * constant's createIntent then builds the launch intent from the hotspot and its parent entry.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguide.util.StringFormatUtils;

import java.util.Arrays;

/**
 * Hotspot type based on the illustration xml target field.
 */
public enum HotspotTargetType {

    ILLUSTRATION("gfxindex", 0) {
        @Override
        public Intent createIntent(Context context, PictureSearchHotspot hotspot) {
            String appTarget = hotspot.getEntry().getTargetSource();
            String parentActivityName = hotspot.getEntry().getName();
            // The arguments line up with newIntentWithExtras: the entry's target source becomes
            // the parent target, the entry name becomes the parent activity name, and the hotspot
            // name becomes the screen title.
            return SearchByIllustrationActivity.newIntentWithExtras(context,
                    appTarget, hotspot.getTarget(), parentActivityName, hotspot.getName());
        }
    },
    ARTICLE("xml", 1) {
        @Override
        public Intent createIntent(Context context, PictureSearchHotspot hotspot) {
            return ArticleViewerActivity.createIntent(context,
                    hotspot.getEntry().getName(),
                    hotspot.getName(),
                    hotspot.getTarget());
        }
    },
    NONE("", Integer.MAX_VALUE) {
        @Override
        public Intent createIntent(Context context, PictureSearchHotspot hotspot) {
            // Callers must handle the null; HotspotViewModel.open logs it instead of starting an
            // activity.
            return null;
        }
    };

    private static final HotspotTargetType[] sortedValues;

    static {
        sortedValues = Arrays.copyOf(values(), values().length);
        // Sorting by priority rather than declaration order makes the search check ILLUSTRATION
        // (0), then ARTICLE (1), then NONE last. Subtracting priorities cannot overflow here,
        // because the widest gap is Integer.MAX_VALUE minus 0.
        Arrays.sort(sortedValues, (type1, type2) -> type1.priority - type2.priority);
    }

    private String target;
    private int priority;

    HotspotTargetType(String target, int priority) {
        this.target = target;
        this.priority = priority;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Find a HotspotType to create an intent from the hotspot.
     * If no type can be found, the NONE type will be returned.
     *
     * @param hotspot to find the type of.
     */
    public static HotspotTargetType fromHotspot(PictureSearchHotspot hotspot) {
        // A null or empty target goes straight to NONE, so the contains checks below never see
        // null.
        if (StringFormatUtils.isNullOrEmpty((CharSequence) hotspot.getTarget())) {
            return HotspotTargetType.NONE;
        }

        String hotspotTarget = hotspot.getTarget();
        // The first match wins, so a target containing both "gfxindex" and "xml" resolves to
        // ILLUSTRATION.
        for (HotspotTargetType target : sortedValues) {
            if (hotspotTarget.contains(target.getTarget())) {
                return target;
            }
        }
        return HotspotTargetType.NONE;
    }

    public abstract Intent createIntent(Context context, PictureSearchHotspot hotspot);
}
