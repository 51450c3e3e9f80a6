package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

/**
 * A linear layout that also supports the setPressed event with a listener.
 */
@BindingMethods(@BindingMethod(method = "setOnPressedListener", attribute = "onPressed", type = IllustrationItemLinearLayout.class))
public class IllustrationItemLinearLayout extends LinearLayout {

    /**
     * Called when the layout becomes pressed or unpressed.
     */
    public interface OnPressedListener {

        /**
         * Call when the view is pressed or unpressed.
         *
         * @param pressed True if pressed, false otherwise.
         */
        void onPressed(boolean pressed);
    }

    /**
     * Must be set before the view is pressed; setPressed calls it without a null check.
     */
    private OnPressedListener pressedListener;

    public IllustrationItemLinearLayout(Context context) {
        super(context);
    }

    public IllustrationItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IllustrationItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IllustrationItemLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Set a custom on pressed listener.
     *
     * @param listener The listener to set.
     */
    public void setOnPressedListener(final OnPressedListener listener) {
        this.pressedListener = listener;
    }

    /**
     * Forwards every pressed change to the listener after the normal pressed state is applied, so
     * the listener sees the already updated view.
     */
    @Override
    public void setPressed(final boolean pressed) {
        super.setPressed(pressed);

        pressedListener.onPressed(pressed);
    }
}
