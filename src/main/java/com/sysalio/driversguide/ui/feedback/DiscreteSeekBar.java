/*
 * Draws a filled dot for each step of the bar's range on top of the normal seek bar, and leaves
 * out the dot at the current progress so the thumb alone marks it. The dots use one shared
 * anti-aliased black paint and a radius read from a dimension resource once at construction.
 */
package com.sysalio.driversguide.ui.feedback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.sysalio.driversguide.china.R;

import androidx.core.content.ContextCompat;

/**
 * Seek bar with a dot drawn at every step except the current progress.
 */

public class DiscreteSeekBar extends AppCompatSeekBar {

    private Paint paint = new Paint();
    private int dotRadius;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.black));
        paint.setAntiAlias(true);

        // Reading a pixel size here lets the radius scale with screen density without converting
        // on each draw.
        dotRadius = getResources().getDimensionPixelSize(R.dimen.feedback_slider_dot_radius);
    }

    private void drawDots(Canvas canvas) {
        // The inner division is done on ints before the result becomes a float, so an odd content
        // height rounds down by half a pixel.
        float centerY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2 + getPaddingTop();
        float startX = getPaddingStart();
        int endX = getWidth() - getPaddingEnd();
        float width = endX - startX;
        // For example, a width of 200 with 10 px padding on each side and a max of 10 gives a step
        // of 180 / 10 = 18, so dots land at x = 10, 28, …, 190. That is 11 positions, including
        // both ends.
        float step = width / getMax();
        for (int i = 0; i <= getMax(); i++) {
            if (i != getProgress()) {
                canvas.drawCircle(i * step + startX, centerY, dotRadius, paint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are drawn after the superclass paints the track and thumb, so they appear on top.
        super.onDraw(canvas);
        drawDots(canvas);
    }
}
