/*
 * Forwards hotspot clicks from a HotspotBaseImageView to HotspotSelectCallback.onHotspotSelected,
 * prefixed with the index given at construction. One callback can then serve several image views
 * and tell which one the clicked PictureSearchHotspot came from.
 */
package com.sysalio.driversguide.listeners;

import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView;

public final class IndexedSelectListener implements HotspotBaseImageView.OnHotspotClickListener {

    final int index;
    final HotspotSelectCallback callback;

    public interface HotspotSelectCallback {
        void onHotspotSelected(int hotspotIndex, PictureSearchHotspot hotspot);
    }

    public IndexedSelectListener(HotspotSelectCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onHotspotClick(final PictureSearchHotspot clickedHotspot) {
        callback.onHotspotSelected(index, clickedHotspot);
    }
}
