/*
 * A WebView that passes each scroll change to a single registered listener, giving it only the new
 * left and top offsets. The four constructors only delegate to WebView. Calling setScrollListener
 * again replaces the earlier listener, and passing null stops the forwarding.
 */
package com.sysalio.driversguide.ui.home.article;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    private OnScrollListener scrollListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own scroll handling runs first; the listener is then given the new
        // offsets, and the old ones are not passed on.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t);
        }
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        /**
         * Scroll event callback
         *
         * @param scrollX - left-most position of the content view within the scrollable area
         * @param scrollY - top-most position of the content view within the scrollable area
         */
        void onScroll(int scrollX, int scrollY);
    }
}
