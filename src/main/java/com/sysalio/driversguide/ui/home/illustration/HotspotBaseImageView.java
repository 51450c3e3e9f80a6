package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;

import java.util.List;

/**
 * An image view that support static hotspot use.
 */
public abstract class HotspotBaseImageView extends AppCompatImageView {

    /**
     * Called when a hotspot has been clicked.
     */
    public interface OnHotspotClickListener {

        void onHotspotClick(PictureSearchHotspot hotspot);
    }

    /**
     * Called when the pressed image view hotspot changes.
     */
    public interface OnImageHotspotPressedListener {

        void onImagePressed(boolean pressed, PictureSearchHotspot hotspot);
    }

    // Offset added to the scaled hotspot coordinates
    protected static int hotspotMargin = 30;

    // Paints to draw the background and text for the hotspots

    private Paint backgroundPaint;
    private Paint activeBackgroundPaint;
    private Paint borderPaint;
    private Paint textPaint;
    private Paint activeTextPaint;
    private Rect textBounds = new Rect();
    protected Point hotspotCenter = new Point();
    protected Point touchPoint = new Point();

    // Radius over which to be able to press hotspots
    private int hitRadius;

    protected OnHotspotClickListener hotspotClickListener;
    protected OnImageHotspotPressedListener pressedListener;

    // Reference to hotspot that's currently scrolled over
    protected PictureSearchHotspot pressedHotspot;
    protected boolean pressed = false;

    /**
     * Hotspot highlighted from the list; only used when no touch press is active.
     */
    private PictureSearchHotspot pressedRowHotspot;
    private boolean rowPressed = false;

    // Whether to show the hotspots for this instance
    protected boolean hasHotspot = true;

    // The total size of the full hotspot as used for hit box
    protected int hotspotRadius = getResources().getDimensionPixelSize(R.dimen.hotspot_radius);

    private boolean hotspotsHidden = false;
    
    // Full hotspot list specified from outside
    protected List<PictureSearchHotspot> hotspots;
    
    public HotspotBaseImageView(Context context) {
        this(context, null);
    }
    
    public HotspotBaseImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HotspotBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int touchSlop = getResources().getDimensionPixelSize(R.dimen.hotspot_touch_slop);
        // Touch slop widens the hit area beyond the drawn circle, e.g. radius 20 plus slop 10
        // gives a hit box 30 pixels each way.
        hitRadius = hotspotRadius + touchSlop;

        int textSize = getResources().getDimensionPixelSize(R.dimen.hotspot_label_text_size);
        int ctaColor = ContextCompat.getColor(context, R.color.hotspot_background);
        int ctaActiveColor = ContextCompat.getColor(context, R.color.hotspot_active_background);

        int ctaTextColor = ContextCompat.getColor(context, R.color.hotspot_text_color);
        int ctaActiveTextColor = ContextCompat.getColor(context, R.color.hotspot_active_text_color);

        int ctaBorderColor = ContextCompat.getColor(context, R.color.hotspot_border_color);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ctaColor);
        backgroundPaint.setAntiAlias(true);

        activeBackgroundPaint = new Paint(backgroundPaint);
        activeBackgroundPaint.setColor(ctaActiveColor);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ctaBorderColor);

        // Setup the typeface to use for the hotspot labels
        Typeface regularTypeface = Typeface.createFromAsset(getResources().getAssets(), getResources().getString(R.string.font_regular));

        textPaint = new Paint();
        textPaint.setColor(ctaTextColor);
        textPaint.setTypeface(regularTypeface);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        activeTextPaint = new Paint(textPaint);
        activeTextPaint.setColor(ctaActiveTextColor);
    }

    /**
     * Tracks the hotspot under a moving finger; leaving all hotspots or moving onto a different
     * one ends the press entirely.
     */
    protected void handleTouch(MotionEvent event) {

        // If we're scrolling through the screen check if we're over a hotspot

        if (pressed) {
            touchPoint.x = (int) event.getX();
            touchPoint.y = (int) event.getY();
            PictureSearchHotspot hotspot = findHotspotAt();
            // Ending the press here means a later move back onto a hotspot does not highlight it
            // again until the next down.
            if (null == hotspot) {
                clearPressed();
            } else if (pressedHotspot == null) {
                pressedHotspot = hotspot;
                if (pressedListener != null) {
                    pressedListener.onImagePressed(true, hotspot);
                }
            } else if (!pressedHotspot.equals(hotspot)) {
                clearPressed();
            }

            invalidate();
        }
    }

    /**
     * Listener is told pressed is false with a null hotspot, even if nothing was pressed.
     */
    protected void clearPressed() {
        if (pressedListener != null) {
            pressedListener.onImagePressed(false, null);
        }
        pressed = false;
        pressedHotspot = null;

        // Make sure other views can again intercept touches

        getParent().requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Returns the first hotspot in list order whose hit box contains touchPoint, so overlapping
     * hotspots favour the earlier one. Returns null when no hotspots are set.
     */
    protected PictureSearchHotspot findHotspotAt() {
        if (hotspots == null) {
            return null;
        }
        for (PictureSearchHotspot hotspot : hotspots) {
            computeCenter(hotspot);

            if (isWithinHitRadius(hotspotCenter.x, hotspotCenter.y)) {
                return hotspot;
            }
        }
        return null;
    }

    /**
     * Uses the last stored touchPoint, not a fresh event position.
     */
    protected void notifyHotspotClick() {
        PictureSearchHotspot hotspot = findHotspotAt();
        if ((null != hotspotClickListener) && (hotspot != null)) {
            hotspotClickListener.onHotspotClick(hotspot);
        }
    }

    protected void beginPress() {
        pressed = true;

        // We don't want the gallery to start scrolling when we're using the hotspots

        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the hotspots if this hasn't been disabled for this instance

        if (hotspots != null && hasHotspot && !hotspotsHidden) {
            int size = hotspots.size();
            int index = 0;
            for (; index < size; ++index) {
                drawHotspot(canvas, index + 1, hotspots.get(index));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Trigger pressed actions by scrolling

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            beginPress();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearPressed();
        }

        // Notify our listener about changed hotspots

        if (pressed) {
            touchPoint.x = (int) event.getX();
            touchPoint.y = (int) event.getY();

            PictureSearchHotspot hotspot = findHotspotAt();
            if (null == hotspot) {
                clearPressed();
            } else if (pressedHotspot == null) {
                pressedHotspot = hotspot;
                if (pressedListener != null) {
                    pressedListener.onImagePressed(true, hotspot);
                }
            } else if (!pressedHotspot.equals(hotspot)) {
                clearPressed();
            }

            invalidate();
        }

        // Handle clicks by swiping or tapping without moving

        if (event.getAction() == MotionEvent.ACTION_UP) {
            clearPressed();

            PictureSearchHotspot hotspot = findHotspotAt();
            if ((null != hotspotClickListener) && (hotspot != null)) {
                hotspotClickListener.onHotspotClick(hotspot);
            }

            return true;
        }

        // We're handling the event if we're pressed

        return pressed || super.onTouchEvent(event);
    }

    // Support methods

    private boolean isActive(final PictureSearchHotspot hotspot) {
        // A touch press takes precedence over a highlight coming from the list.
        if (pressed) {
            return hotspot.equals(pressedHotspot);
        }
        if (rowPressed) {
            return hotspot.equals(pressedRowHotspot);
        }

        return false;
    }

    protected void computeCenter(PictureSearchHotspot hotspot) {

        // Compute scale factor between hotspot and image sizes

        float imageWidth = hotspot.getEntry().getImageWidth();
        // Scales from the source image width to the view width, e.g. a 1000 px image in a 500 px
        // view gives 0.5. Zero image width yields an infinite factor.
        float scaleFactor = (float) getWidth() / imageWidth;
        float offset = (float) hotspotMargin * scaleFactor;

        // Offset the hotspot coordinates

        float hotspotX = ((float) hotspot.getX() * scaleFactor) + offset;
        float hotspotY = ((float) hotspot.getY() * scaleFactor) + offset;

        // Compute the center of the full hotspot

        hotspotCenter.x = (int) (hotspotX + (float) hotspotRadius);
        hotspotCenter.y = (int) (hotspotY + (float) hotspotRadius);
    }

    private boolean isWithinHitRadius(int x, int y) {
        // Square hit box with exclusive edges, not a circle.
        return touchPoint.x > (x - hitRadius) &&
                touchPoint.x < (x + hitRadius) &&
                touchPoint.y > (y - hitRadius) &&
                touchPoint.y < (y + hitRadius);
    }

    protected void drawHotspot(Canvas canvas, int index, PictureSearchHotspot hotspot) {

        // Compute the center of the full hotspot

        computeCenter(hotspot);
        int x = hotspotCenter.x;
        int y = hotspotCenter.y;

        // Draw the full hotspot

        final Paint textPaint = isActive(hotspot) ? activeTextPaint : this.textPaint;
        final Paint backPaint = isActive(hotspot) ? activeBackgroundPaint : backgroundPaint;

        // Inactive hotspots also get a border; the active fill is drawn without one.
        canvas.drawCircle(x, y, hotspotRadius, backPaint);

        if (!isActive(hotspot)) {
            canvas.drawCircle(x, y, hotspotRadius, borderPaint);
        }

        String displayText = Integer.toString(index);
        textPaint.getTextBounds(displayText, 0, displayText.length(), textBounds);

        // Draw centered to the hotspot

        canvas.drawText(displayText, x - textBounds.exactCenterX(), y - textBounds.exactCenterY(), textPaint);
    }

    public void setHasHotspot(boolean hasHotspot) {
        this.hasHotspot = hasHotspot;

        // Draw the hotspots

        invalidate();
    }

    public void setHotspots(List<PictureSearchHotspot> hotspots) {
        this.hotspots = hotspots;

        // Draw the hotspots

        invalidate();
    }

    public void setHotspotsHidden(boolean hotspotsHidden) {
        this.hotspotsHidden = hotspotsHidden;

        // Draw the hotspots

        invalidate();
    }

    /**
     * @param listener Call this method to change the hotspot listener of an {@link HotspotBaseImageView} instance.
     */
    public void setOnHotspotClickListener(OnHotspotClickListener listener) {
        this.hotspotClickListener = listener;
    }

    /**
     * @param listener Call this method to change the pressed listener of an {@link HotspotBaseImageView} instance.
     */
    public void setOnImageHotspotPressedListener(OnImageHotspotPressedListener listener) {
        this.pressedListener = listener;
    }

    public void setPressedRowHotspot(final PictureSearchHotspot pressedRowHotspot) {
        // Null clears the list highlight.
        this.rowPressed = pressedRowHotspot != null;
        this.pressedRowHotspot = pressedRowHotspot;
        invalidate();
    }
}
