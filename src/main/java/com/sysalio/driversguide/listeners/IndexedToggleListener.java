/*
 * Passes hotspot press and release events from a HotspotBaseImageView to
 * HotspotToggleCallback.onHotspotToggled, adding the index fixed at construction. The pressed flag
 * and the hotspot go through unchanged, so the callback sees both state changes for the view they
 * came from.
 */
package com.sysalio.driversguide.listeners;

import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView;

public final class IndexedToggleListener implements HotspotBaseImageView.OnImageHotspotPressedListener {

    final HotspotToggleCallback callback;
    final int index;

    public interface HotspotToggleCallback {
        void onHotspotToggled(int hotspotIndex, boolean isPressed, PictureSearchHotspot hotspot);
    }

    public IndexedToggleListener(HotspotToggleCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onImagePressed(boolean isPressed, PictureSearchHotspot hotspot) {
        callback.onHotspotToggled(index, isPressed, hotspot);
    }
}
