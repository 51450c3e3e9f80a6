/*
 * Relays each frame position reported by an Exterior360HotspotImageView to
 * HotspotIndexCallback.onHotspotChanged, along with the index set at construction. This lets one
 * callback handle several views and know which one moved.
 */
package com.sysalio.driversguide.listeners;

import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360HotspotImageView;

public final class IndexedHotspotListener implements Exterior360HotspotImageView.ExteriorViewChangeListener {

    final HotspotIndexCallback callback;
    final int index;

    public IndexedHotspotListener(HotspotIndexCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }


    @Override
    public void onPositionChanged(int frame) {
        callback.onHotspotChanged(index, frame);
    }

    public interface HotspotIndexCallback {
        void onHotspotChanged(int index, int frame);
    }
}
