/*
 * Draws a numbered hotspot marker over an image. attach inflates the marker view, writes the
 * number into it and installs a touch handler that turns raw touch events into press, cancel and
 * click callbacks carrying the marker's label. Selection is kept in a flag, and the matching
 * circular background and text color are posted to the view only when that flag really changes.
 * Position updates come through the overridden a(x, y, scale), which centers the view on the point
 * and shows it only while scale is below 1. attach must run before setSelected, because
 * setSelected needs the label view that attach finds.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sysalio.driversguide.china.R;

public class HotspotMarker extends f.b.l0.a {

    private boolean selected;
    private TextView labelView;
    private String label;
    
    private HotspotMarkerListener listener;

    /**
     * Markers built through the label constructor always pass 0 here; the label, not this value,
     * is what listeners receive.
     */
    private HotspotMarker(long tag, float x, float y) {
        super(tag, x, y);
    }

    HotspotMarker(String label, float x, float y) {
        this(0, x, y);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setSelected(boolean selected) {
        View view = H0();
        Context context = view.getContext();
        // Restyling happens only on a real transition, so calling setSelected(true) twice posts
        // one change. Posting lets it run on the view's thread.
        if (selected && !this.selected) {
            view.post(() -> {
                labelView.setBackgroundResource(R.drawable.hotspot_circular_selected);
                labelView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            });
        } else if (!selected && this.selected) {
            view.post(() -> {
                labelView.setBackgroundResource(R.drawable.hotspot_circular_normal);
                labelView.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.hotspot_text_color));
            });
        }
        // The flag is updated after the comparisons above, so they see the previous state.
        this.selected = selected;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attach(Context context, int layout, int number) {
        View view = LayoutInflater.from(context)
                                  .inflate(layout, null, false);
        labelView = view.findViewById(R.id.number_text);
        // The view starts off-screen at (-100, -100) until the first position update moves it.
        view.setX(-100f);
        view.setY(-100f);
        view.setVisibility(View.VISIBLE);
        // The tag and the visible text are both the number as a string, so 3 becomes "3".
        view.setTag(String.valueOf(number));
        labelView.setText(String.valueOf(number));
        // A press selects the marker and reports onPress. Moving past the threshold, or lifting
        // the finger, deselects it and reports onCancel. For a tap, lifting reports onCancel first
        // and then onClick.
        HotspotTouchHandler.TouchCallback callback = new HotspotTouchHandler.TouchCallback() {
            @Override
            public void onPressEnd() {
                setSelected(false);
                if (listener != null) {
                    listener.onCancel(label);
                }
            }

            @Override
            public void onTapConfirmed() {
                setSelected(false);
                if (listener != null) {
                    listener.onClick(label);
                }
            }

            @Override
            public void onPressStart() {
                setSelected(true);
                if (listener != null) {
                    listener.onPress(label);
                }
            }
        };
        view.setOnTouchListener(new HotspotTouchHandler(callback));
        a(view);
    }

    @Override
    public void a(float x, float y, float scale) {
        View view = H0();
        // Centers the view on the point. For example, x = 200 with a 40-pixel-wide view gives
        // localX = 180.
        float localX = x - (view.getWidth() * 0.5f);
        float localY = y - (view.getHeight() * 0.5f);
        // Nothing is posted when the position is unchanged, so a scale change alone does not
        // toggle visibility.
        if (localX != view.getX() || localY != view.getY()) {
            view.post(() -> {
                view.setX(localX);
                view.setY(localY);
                // Visible only while scale is below 1: 0.8 shows the marker and 1.0 hides it.
                boolean active = scale < 1f;
                if (active && view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                } else if (!active && view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setListener(HotspotMarkerListener listener) {
        this.listener = listener;
    }
    
    public interface HotspotMarkerListener {
        void onPress(String label);
        void onCancel(String label);
        void onClick(String label);
    }
    
    /**
     * Classifies one gesture at a time, using the down position and time recorded on ACTION_DOWN.
     */
    private static class HotspotTouchHandler implements View.OnTouchListener {

        private TouchCallback callback;
        private boolean moved;
        private float downX, downY;
        private long downTime;

        HotspotTouchHandler(TouchCallback callback) {
            this.callback = callback;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true on ACTION_DOWN makes the view receive the rest of the gesture. moved
            // is reset here so each gesture starts as a possible tap.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (callback != null) {
                    callback.onPressStart();
                }
                moved = false;
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                downTime = System.currentTimeMillis();
                return true;
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = Math.abs(downX - motionEvent.getX());
                float dy = Math.abs(downY - motionEvent.getY());
                // The threshold is 10 pixels on either axis, so dx = 12 ends the press. Each
                // further move beyond it calls onPressEnd again, so listeners can receive onCancel
                // more than once.
                if (dx > 10 || dy > 10) {
                    if (callback != null) {
                        callback.onPressEnd();
                    }
                    moved = true;
                }
            }
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (callback != null) {
                    callback.onPressEnd();
                    /*
                     * The touch counts as a click unless the finger has moved
                     * beyond the threshold.
                     */
                    boolean clicked = !moved || (!moved && Math.abs(downTime - System.currentTimeMillis()) < 600);
                    if (clicked) {
                        callback.onTapConfirmed();
                    }
                }
            }
            // Only the down event is consumed; move, up and other actions return false.
            return false;
        }

        interface TouchCallback {
            void onPressEnd();
            void onTapConfirmed();
            void onPressStart();
        }
    }
}
