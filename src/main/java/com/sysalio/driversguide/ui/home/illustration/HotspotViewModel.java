/*
 * Backs one hotspot row in the list. The view holder rebinds it with a position, a hotspot and the
 * currently pressed hotspot, and each setter notifies data binding so the bound views re-read the
 * getters. Row presses go to the selection listener, and open resolves the hotspot's target type
 * to launch its screen.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;

import timber.log.Timber;

/**
 * View model for each row in the hotspot list and corresponding image view.
 */
public class HotspotViewModel extends BaseObservable {

    /**
     * Called when a hotspot is selected or unselected.
     */
    public interface OnHotspotSelectedListener {

        void onHotspotSelected(PictureSearchHotspot hotspot);
    }

    private AnalyticsTracker2 tracker;
    private Context context;
    private int position;
    private PictureSearchHotspot hotspot;
    private OnHotspotSelectedListener listener;

    // Reference to hotspot that's currently scrolled over
    private PictureSearchHotspot pressedHotspot;

    HotspotViewModel(Context context, final AnalyticsTracker2 tracker, final OnHotspotSelectedListener listener) {
        this.context = context;
        this.tracker = tracker;
        this.listener = listener;
    }

    void setPosition(int position) {
        this.position = position;
        // notifyPropertyChanged makes bound views re-read the matching getter; without it the row
        // would keep showing the previous binding's value.
        notifyPropertyChanged(73);
    }

    void setHotspot(PictureSearchHotspot hotspot) {
        this.hotspot = hotspot;
        notifyPropertyChanged(97);
    }

    @Bindable
    public Drawable getBackgroundDrawable() {
        // The row is highlighted only when its hotspot equals the pressed one, so a null pressed
        // hotspot or an unset hotspot gives the default background.
        if (hotspot != null && hotspot.equals(pressedHotspot)) {
            return new ColorDrawable(ContextCompat.getColor(context, R.color.background_list_item_pressed));
        } else {
            return ContextCompat.getDrawable(context, R.drawable.background_list_item);
        }
    }

    @Bindable
    public String getPositionLabel() {
        // Positions are zero-based, so position 0 shows "1", matching the index + 1 numbers drawn
        // on the image hotspots.
        return Integer.toString(position + 1);
    }

    /**
     * Get the text to display for the hotspot.
     *
     * @return the hotspot name.
     */
    @Bindable
    public String getTitle() {
        return hotspot.getName();
    }

    public void onPressedChanged(boolean pressed) {
        if (pressed) {
            // A press passes this row's hotspot, and a release passes null so the listener can
            // clear its selection.
            listener.onHotspotSelected(hotspot);
        } else {
            listener.onHotspotSelected(null);
        }
    }

    /**
     * Open the screen that the hotspot targets.
     */
    public void open() {
        HotspotTargetType hotspotTargetType = HotspotTargetType.fromHotspot(hotspot);
        Intent intent = hotspotTargetType.createIntent(context, hotspot);
        if (intent != null) {
            // Only article opens are reported to the tracker; illustration targets start their
            // activity without tracking.
            if (hotspotTargetType == HotspotTargetType.ARTICLE) {
                tracker.trackPictureSearchOpened(hotspot);
            }
            context.startActivity(intent);
            // The slide transition needs an Activity; any other context starts the activity with
            // the default transition.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_left_right, R.anim.activity_exit_anim);
            }
        } else {
            // NONE returns no intent, so hotspots with an empty or unrecognised target end up
            // here.
            Timber.e("Failed to create an intent for hotspot with target %s", hotspot.getTarget());
        }
    }

    public void setPressedHotspot(PictureSearchHotspot pressedHotspot) {
        this.pressedHotspot = pressedHotspot;
        notifyPropertyChanged(9);
    }
}
