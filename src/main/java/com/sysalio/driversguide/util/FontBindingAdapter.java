/*
 * Binding adapter for a "fontPath" attribute that applies the font at that path to a TextView
 * through Calligraphy.
 */
package com.sysalio.driversguide.util;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

public class FontBindingAdapter {

    @BindingAdapter("fontPath")
    public static void applyFont(TextView view, String fontPath) {
        CalligraphyUtils.applyFontToTextView(view.getContext(), view, fontPath);
    }
}
