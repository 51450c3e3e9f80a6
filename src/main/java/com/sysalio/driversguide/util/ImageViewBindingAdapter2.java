/*
 * Binding adapter that sets an ImageView's "android:src" from an int drawable resource id.
 */
package com.sysalio.driversguide.util;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

public class ImageViewBindingAdapter2 {
  @BindingAdapter("android:src")
  public static void setSrcResource(ImageView imageView, int resource) {
    imageView.setImageResource(resource);
  }
}
