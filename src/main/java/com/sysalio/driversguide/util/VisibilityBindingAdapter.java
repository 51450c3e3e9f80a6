/*
 * Binding adapter that turns a boolean "visibilityWithAnimation" into a fade in when true, or a
 * fade out ending in GONE when false.
 */
package com.sysalio.driversguide.util;

import android.view.View;

import androidx.databinding.BindingAdapter;

public class VisibilityBindingAdapter {

  @BindingAdapter("visibilityWithAnimation")
  public static void setVisibilityWithAnimation(View view, boolean visible) {
    if (visible) {
      ViewAnimator.fadeIn(view);
    } else {
      ViewAnimator.fadeOut(view);
    }
  }
}
