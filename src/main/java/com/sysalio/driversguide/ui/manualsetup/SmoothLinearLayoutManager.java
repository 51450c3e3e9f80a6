/*
 * A horizontal, non-reversed linear layout manager whose smooth scrolls move at a fixed time per
 * inch set by the caller. SetupViewModel uses it to give its two icon strips different constant
 * speeds.
 */
package com.sysalio.driversguide.ui.manualsetup;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

class SmoothLinearLayoutManager extends LinearLayoutManager {
    private float millisecondsPerInch;

    SmoothLinearLayoutManager(Context context, float millisecondsPerInch) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        // Delegates the direction to the layout manager so the scroller knows
                        // which way the target lies.
                        return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        // The time per pixel is the per-inch time divided by screen density: 7000
                        // at 420 dpi gives about 16.7 ms per pixel, and higher values scroll more
                        // slowly.
                        return millisecondsPerInch / displayMetrics.densityDpi;
                    }
                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
