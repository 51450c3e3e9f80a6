/*
 * Data-binding adapters that push a URL, settings and scroll position into a WebView and, for
 * ObservableWebView, feed scroll changes back so verticalScrollPosition can bind two ways. The
 * InverseBindingMethod maps that attribute to getVerticalScrollPosition, which the binding reads
 * after the listener from setScrollListener calls onChange.
 */
package com.sysalio.driversguide.util;

import android.webkit.WebView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

import com.sysalio.driversguide.ui.home.article.ObservableWebView;

/**
 * Custom binding adapters for WebViews.
 */
@InverseBindingMethods({
        @InverseBindingMethod(type = ObservableWebView.class, attribute = "verticalScrollPosition", method = "getVerticalScrollPosition"),
})
public class WebViewBindingAdapters {

    /**
     * Loads the given URL into the web view.
     *
     * @param webView The web view.
     * @param path    The URL to load.
     */
    @BindingAdapter("filePath")
    public static void setFilePath(WebView webView, String path) {
        webView.loadUrl(path);
    }

    @BindingAdapter("javaScriptEnabled")
    public static void setJavaScriptEnabled(WebView webView, boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    @BindingAdapter("textZoom")
    public static void setTextZoom(WebView webView, int textZoom) {
        webView.getSettings().setTextZoom(textZoom);
    }

    @InverseBindingAdapter(attribute = "verticalScrollPosition")
    public static int getVerticalScrollPosition(ObservableWebView webView) {
        return webView.getScrollY();
    }

    @BindingAdapter("verticalScrollPosition")
    public static void setVerticalScrollPosition(WebView webView, int newVerticalScrollPosition) {
        // Skipping an unchanged position ends the two-way loop: a scroll fires onChange, the
        // binding writes the same value back, and no new scroll follows.
        if (newVerticalScrollPosition != webView.getScrollY()) {
            webView.scrollTo(webView.getScrollX(), newVerticalScrollPosition);
        }
    }

    @BindingAdapter(
            value = {"onVerticalScrollPositionChange", "verticalScrollPositionAttrChanged"},
            requireAll = false
    )
    public static void setScrollListener(ObservableWebView webView,
                                         ObservableWebView.OnScrollListener onVerticalScrollPositionChange,
                                         final InverseBindingListener verticalScrollPositionAttrChanged) {
        ObservableWebView.OnScrollListener newListener;

        // Without an inverse listener the caller's listener is installed as given, which may be
        // null.
        if (verticalScrollPositionAttrChanged == null) {
            newListener = onVerticalScrollPositionChange;
        } else {
            // The caller's callback runs first, then the binding is told to read the new scroll
            // position.
            newListener = (scrollY, oldScrollY) -> {
                if (onVerticalScrollPositionChange != null) {
                    onVerticalScrollPositionChange.onScroll(scrollY, oldScrollY);
                }
                verticalScrollPositionAttrChanged.onChange();
            };
        }
        webView.setScrollListener(newListener);
    }
}
