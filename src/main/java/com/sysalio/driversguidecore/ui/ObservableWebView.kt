/*
 * Enter-key releases call a page script and then still go to the standard WebView key handling;
 * scroll changes go to the base class first, then as the new left and top offsets to the one
 * listener last set, which may be null.
 */
package com.sysalio.driversguidecore.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.webkit.WebView

/**
 * A webview that reports scroll changes to a listener and clicks the active element on Enter.
 */
class ObservableWebView(context: Context, attrs: AttributeSet?) :
    WebView(context, attrs) {
    private var scrollListener: ScrollListener? = null

    public interface ScrollListener {
        public fun onScrolled(x: Int, y: Int)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
      if(event.keyCode == KeyEvent.KEYCODE_ENTER &&
          event.action == KeyEvent.ACTION_UP) {
          // Fires on key release only, so one press gives one call; the script result is
          // discarded.
          evaluateJavascript("clickActiveElement();", null)
      }

        return super.dispatchKeyEvent(event)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.let {
            it.onScrolled(l, t)
        }
    }

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    override fun getTopFadingEdgeStrength(): Float {
        return 0.1f
    }
}
