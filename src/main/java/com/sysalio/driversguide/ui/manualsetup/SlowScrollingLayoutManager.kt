/*
 * Horizontal linear layout manager whose smooth scrolls run at a speed the caller chooses. Each
 * smoothScrollToPosition call builds a fresh LinearSmoothScroller. That scroller takes its
 * direction from this manager and its timing from scrollSpeedFactor and the screen density.
 */
package com.sysalio.driversguide.ui.manualsetup

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SlowScrollingLayoutManager(context: Context, private val scrollSpeedFactor: Float) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val smoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@SlowScrollingLayoutManager.computeScrollVectorForPosition(targetPosition)
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Milliseconds per pixel: a factor of 100 on a 400 dpi screen gives 0.25 ms, so
                // 1000 pixels take about 250 ms; a bigger factor scrolls slower.
                return scrollSpeedFactor / displayMetrics.densityDpi
            }
        }
        smoothScroller.targetPosition = position

        startSmoothScroll(smoothScroller)
    }

    companion object
}
