package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An image view that support static hotspot use.
 */
public class HotspotStaticImageView extends HotspotBaseImageView {

    /**
     * Static variant: draws every hotspot regardless of the hidden flag and routes touch handling
     * through the base class helpers.
     */
    public HotspotStaticImageView(Context context) {
        this(context, null);
    }

    public HotspotStaticImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotspotStaticImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the hotspots if this hasn't been disabled for this instance

        if (hotspots != null && hasHotspot) {
            // Labels start at 1, so the first hotspot in the list is drawn as "1".
            int size = hotspots.size();
            int index = 0;
            for (; index < size; ++index) {
                drawHotspot(canvas, index + 1, hotspots.get(index));
            }
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Trigger pressed actions by scrolling

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Pressing begins on down so a later move across hotspots can highlight them without
            // lifting the finger.
            beginPress();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearPressed();
        }

        // Notify our listener about changed hotspots

        handleTouch(event);

        // Handle clicks by swiping or tapping without moving

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Up always ends the press and fires a click for whatever hotspot lies under the last
            // touch point, and the event is consumed.
            clearPressed();
            notifyHotspotClick();

            return true;
        }

        // We're handling the event if we're pressed

        return pressed || super.onTouchEvent(event);
    }
}
