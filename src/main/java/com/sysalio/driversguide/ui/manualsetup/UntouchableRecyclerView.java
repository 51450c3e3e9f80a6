package com.sysalio.driversguide.ui.manualsetup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list the setup screen scrolls by itself; it ignores the user's touches.
 */
public class UntouchableRecyclerView extends RecyclerView {

    public UntouchableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Claiming every event keeps the item views from receiving touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Consuming every event without calling super prevents any drag or fling by the user.
        return true;
    }
}
